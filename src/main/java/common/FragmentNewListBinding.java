/*
 * Exposes no named views and only registers the root with data binding, with no observable fields.
 * Callers reach the layout through getRoot.
 */
package common;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of fragment_new_list: the views its callers use. */
public class FragmentNewListBinding extends ViewDataBinding {

    public FragmentNewListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
