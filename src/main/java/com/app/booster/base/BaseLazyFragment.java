/*
 * Turns the fragment lifecycle into hooks. onViewReady and then updateLayout run while the view is
 * created, onLazyLoad runs at the first resume after each view creation, and onVisibleStart then
 * onShow run on every resume. The title and page name both default to getPageId, which returns
 * className.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment that loads its content the first time it is shown.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean loaded;

    public String getTitle() {
        return getPageId();
    }

    public String getPageId() {
        return className;
    }

    @Override
    public String getPageName() {
        return getPageId();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset here so that a fragment whose view is rebuilt, for example on return from the back
        // stack, loads again at its next resume.
        loaded = false;
        onViewReady();
    }

    public void onViewReady() {
        updateLayout();
    }

    public void updateLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
        onVisibleStart();
        onShow();
    }

    public void onLazyLoad() {
    }

    public void onVisibleStart() {
    }

    public void onShow() {
    }
}
