/*
 * Holds the ad and the two view lists given at construction, plus a FunNativeView slot that
 * callers set and read later. The view stays null until setFunNativeView is called.
 */
package app.ad;

import android.view.View;

import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAd2Inflater;
import com.fun.ad.sdk.FunNativeView;

import java.util.List;

// Lays a self-rendered feed ad out in a FunNativeView with its clickable views.
public class NativeViewBinder implements FunNativeAd2Inflater {
    public final FunNativeAd2 nativeAd;
    /**
     * Both lists are kept by reference, so later changes the caller makes to them show here.
     */
    public final List<View> clickViews;
    public final List<View> ctaViews;
    private FunNativeView funNativeView;

    public NativeViewBinder(FunNativeAd2 nativeAd, List<View> clickViews, List<View> ctaViews) {
        this.nativeAd = nativeAd;
        this.clickViews = clickViews;
        this.ctaViews = ctaViews;
    }

    public void setFunNativeView(FunNativeView funNativeView) {
        this.funNativeView = funNativeView;
    }

    public FunNativeView getFunNativeView() {
        return funNativeView;
    }
}
