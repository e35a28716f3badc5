/*
 * Loads the MakSekure native library once, when the class is first used, and exposes its two
 * string-returning native methods.
 */
package masp.lock.screen.emoji.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    public native String xsdjzfrop();

    public native String MitAdsService(); //ads_base_url
}
