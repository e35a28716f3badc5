/*
 * A TextView that sets a typeface loaded from an OTF file in the app assets whenever it is created
 * with XML attributes.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import masp.lock.screen.emoji.R;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor routes through applyCustomFont.
        applyCustomFont(attrs);    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);

    }

    public TextFont(Context context) {
        super(context);
        // Null attributes skip the font, so a view built in code keeps the default typeface.
        applyCustomFont(null);

    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            // The styled array is obtained and recycled, but no attribute is read from it.
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MyTextView);
            // A new Typeface is loaded from the assets for each view created.
            Typeface myTypeface = Typeface
                    .createFromAsset(getContext().getAssets(),
                            "fonts/Chosence Regular.otf");
            setTypeface(myTypeface);
            a.recycle();
        }
    }
}
