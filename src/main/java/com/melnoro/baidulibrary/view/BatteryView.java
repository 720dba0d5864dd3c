/*
 * A plain TextView for the battery level; setPower writes it as a number followed by a percent
 * sign, for example 80%.
 */
package com.melnoro.baidulibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Battery level in the full-screen title bar, as a percentage (PlayerStateReceiver sets it).
 */
public class BatteryView extends TextView {

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPower(int percent) {
        setText(percent + "%");
    }
}
