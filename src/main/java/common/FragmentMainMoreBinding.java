/*
 * Exposes no named views and only registers the root with data binding, with no observable fields.
 * Callers reach the layout through getRoot.
 */
package common;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of fragment_main_more: the views its callers use. */
public class FragmentMainMoreBinding extends ViewDataBinding {

    public FragmentMainMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
