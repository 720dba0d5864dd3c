package com.melnoro.baidulibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {
    private static int defaultHeight;
    private static int defaultWidth;

    static {
        defaultWidth = 450;
        defaultHeight = 130;
    }

    public SizedDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // 17 is Gravity.CENTER; width and height are window sizes in pixels.
        p.gravity = 17;
        p.width = width;
        p.height = height;
        window.setAttributes(p);
    }

    @Override
    public void onBackPressed() {
    }
}
