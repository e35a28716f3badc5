package com.flask.colorpicker.a;

import android.content.DialogInterface;

/**
 * Listener for the colour dialog's positive button, given the colour selected on the wheel (the
 * obfuscated name a_2 is what the caller uses).
 */
public interface a_2 {

    /**
     * @param allColors every colour the dialog holds; here only the selected colour
     */
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
