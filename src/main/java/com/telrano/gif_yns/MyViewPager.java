/*
 * A plain ViewPager subclass; the constructor taking a Context and an AttributeSet is the one
 * layout inflation calls for activity_gif.
 */
package com.telrano.gif_yns;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** GifViewer's pager (activity_gif). */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
