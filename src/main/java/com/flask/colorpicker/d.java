package com.flask.colorpicker;

/**
 * Listener told of each colour picked on the wheel (the obfuscated name d is what the caller uses).
 */
public interface d {

    void a(int selectedColor);
}
