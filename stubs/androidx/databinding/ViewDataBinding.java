/*
 * Stand-in for data binding's ViewDataBinding (not served): the base of a layout's binding class, which
 * holds the inflated root. A binding class for layout foo_bar is <resource package>.databinding.FooBarBinding
 * with a constructor taking the root and a static bind(View) (see DataBindingUtil).
 */
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
