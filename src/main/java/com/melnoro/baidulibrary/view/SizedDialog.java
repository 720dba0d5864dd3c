/*
 * Dialog that shows a given layout with the given theme style, centered in a window of the
 * requested size, and ignores the back key.
 */
package com.melnoro.baidulibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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
        // The window attributes are read, changed and written back with setAttributes, so the new
        // size and gravity take effect.
        WindowManager.LayoutParams p = window.getAttributes();
        // Width and height are window sizes in pixels.
        p.gravity = Gravity.CENTER;
        p.width = width;
        p.height = height;
        window.setAttributes(p);
    }

    /**
     * Left empty so the back key does not dismiss the dialog, which then has to be closed from
     * code.
     */
    @Override
    public void onBackPressed() {
    }
}
