package app.base;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment holding the view binding of its content. Declared in Java so that subclasses can
 * read it both as the property binding and as getBinding(), and set it as setBinding().
 */
public abstract class ViewBindingFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Null until setBinding is called, so getBinding returns null before that.
     */
    private VB binding;

    public VB getBinding() {
        return binding;
    }

    public void setBinding(VB binding) {
        this.binding = binding;
    }
}
