/*
 * Wraps the stock ViewPager so page swiping can be switched off: when the scrollable flag is
 * false, both touch hooks turn the gesture down, and otherwise they hand it to the normal pager.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.ad.Logger2;
import app.ad.StringDecoder;

public class NoScrollViewPager extends ViewPager {

    private static final String logTag = StringDecoder.decode("");

    /**
     * Starts true, so the pager swipes normally until setScrollable(false) is called.
     */
    private boolean scrollable = true;


    //传入一个参数，就可以直接调整scrollable属性了,默认为true
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public NoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger2.debug(logTag, StringDecoder.decode("") + scrollable);
        // Returning false lets the child pages keep the touch instead of the pager taking it over
        // for a swipe.
        if (!scrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger2.debug(logTag, StringDecoder.decode("") + scrollable);
        // Not consuming the event means the pager never scrolls and the touch goes back up the
        // view tree.
        if (!scrollable) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
