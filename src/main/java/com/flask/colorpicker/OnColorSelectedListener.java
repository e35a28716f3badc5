package com.flask.colorpicker;

/**
 * Listener told of each colour picked on the wheel.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
