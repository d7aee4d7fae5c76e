/*
 * Data binding class for a layout with no variables; the constructor passes zero observed fields
 * and tags the root with this binding.
 */
package common;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of news_item_layout (no variables, no bound views). */
public class NewsItemLayoutBinding extends ViewDataBinding {

    public NewsItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
