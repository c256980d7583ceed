/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry here serves: the base of
 * the hand-written binding classes, holding the bound layout's root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    protected final DataBindingComponent mBindingComponent;

    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
