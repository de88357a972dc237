// Stand-in for com.animation.view.ViewAlphaHelper: static setters applied straight to the View.
package com.animation.view;

import android.view.View;

public final class ViewAlphaHelper {
    private ViewAlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    public static void setY(View view, float y) {
        view.setY(y);
    }
}
