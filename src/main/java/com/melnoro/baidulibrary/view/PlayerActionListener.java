/*
 * Single-method callback whose show() takes no arguments and returns nothing.
 */
package com.melnoro.baidulibrary.view;

public interface PlayerActionListener {
    void show();
}
