/*
 * TextView that switches to one bundled font from the assets whenever it is built with attributes;
 * a view built from the context alone keeps the default typeface.
 */
package masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import masp.lock.screen.emoji.R;

public class AdsTextFont extends AppCompatTextView {
    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        applyFont(null);
    }

    private void applyFont(AttributeSet attrs) {
        if (attrs != null) {
            // The two constructors taking attrs pass them here, and each such view loads the
            // typeface from the assets again.
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            String fontName = "Typo_Quik_Bold_Demo.otf";
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(typeface);
            ta.recycle();
        }
    }
}
