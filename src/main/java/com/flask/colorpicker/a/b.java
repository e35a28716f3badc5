package com.flask.colorpicker.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.d;

/**
 * Builds the colour wheel dialog (the obfuscated names b, a, b(int) and d() are what the caller
 * uses). Each setter returns the builder so calls can be chained.
 */
public class b {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    private b(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(builder.getContext());
    }

    /** Starts a builder for a dialog shown over the given context, which needs an AppCompat theme. */
    public static b a(Context context) {
        return new b(context);
    }

    /** Sets the dialog title. */
    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Sets the colour selected when the dialog opens. */
    public b a(int initialColor) {
        pickerView.setInitialColor(initialColor);
        return this;
    }

    /** Sets the wheel style. */
    public b a(ColorPickerView.a_2 wheelType) {
        pickerView.setWheelType(wheelType);
        return this;
    }

    /** Sets the number of rings on the wheel. */
    public b b(int density) {
        pickerView.setDensity(density);
        return this;
    }

    /**
     * Sets whether Back or a touch outside closes the dialog. Dialogs are cancelable unless this
     * is called with false.
     */
    public b a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** Sets the listener told of each colour the user touches on the wheel. */
    public b a(d listener) {
        pickerView.setOnColorSelectedListener(listener);
        return this;
    }

    /** Adds the positive button, which passes the selected colour to the listener and closes. */
    public b a(String text, final a_2 listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    int color = pickerView.getSelectedColor();
                    listener.a(dialog, color, new Integer[]{color});
                }
            }
        });
        return this;
    }

    /** Adds the negative button; the dialog closes after the listener runs. */
    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Creates the dialog with the wheel as its content. Call only once per builder. */
    public AlertDialog d() {
        Context context = builder.getContext();
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(pickerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(frame);
        return builder.create();
    }
}
