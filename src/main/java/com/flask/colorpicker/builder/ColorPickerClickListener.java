package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Listener for the colour dialog's positive button, given the colour selected on the wheel.
 */
public interface ColorPickerClickListener {

    /**
     * @param allColors every colour the dialog holds; here only the selected colour
     */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
