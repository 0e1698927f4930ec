package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding interface that the data-binding runtime's ViewDataBinding
 * implements (its artifact is not served): a binding hands out its root view.
 */
public interface ViewBinding {
    View getRoot();
}
