/*
 * Inflates a container layout and, on first creation only, places MoreToolsFragment in it as a
 * child. onBackPressed pops this fragment's own child back stack and returns whether anything was
 * popped, so a caller can tell whether back was used up here.
 */
package com.app.booster.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.base.BaseFragment;
import com.app.booster.ui.MoreToolsFragment;

/**
 * The "featured" tab: hosts the tools list.
 */
public class MainMoreFragment extends BaseFragment {

    public static MainMoreFragment newInstance() {
        return new MainMoreFragment();
    }

    @Override
    public String getPageName() {
        return className;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After re-creation the child fragment manager restores MoreToolsFragment itself;
        // replacing it again would swap the restored one for a fresh instance.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_list_container, new MoreToolsFragment()).commit();
        }
    }

    public boolean onBackPressed() {
        // popBackStackImmediate returns false when the child stack is empty; this is the case
        // right after the first replace, which was committed without addToBackStack.
        return getChildFragmentManager().popBackStackImmediate();
    }
}
