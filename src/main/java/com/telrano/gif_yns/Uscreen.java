/*
 * Records the default display's width in pixels; Init must run before width is read, and until
 * then width is 0.
 */
package com.telrano.gif_yns;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen's width in pixels, that the dialogs size themselves by. */
public class Uscreen {
    public static int width;

    public static void Init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
    }
}
