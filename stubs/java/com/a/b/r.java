// Plain stand-in for the obfuscated page transformer com.a.b.r that no registry serves; written for
// this app. It fades each page by its distance from the centre position.
package com.a.b;

import android.support.v4.view.ViewPager;
import android.view.View;

public class r implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f - Math.abs(position);
        page.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }
}
