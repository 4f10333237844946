package com.galberia.applock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame over the lock-screen banner that BannerClickGuard shows and hides by itself.
 */
public class AutoGoneView extends FrameLayout {
    /**
     * Layout inflation calls this two-argument constructor, which lets the view be declared in
     * XML.
     */
    public AutoGoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
