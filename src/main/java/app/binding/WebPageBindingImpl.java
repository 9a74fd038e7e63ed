/*
 * Backs WebPageBinding for a layout that has no binding variables. mapBindings fills an array with
 * the progress bar, nav bar and web view at the indices given in sViewsWithIds. executeBindings
 * only clears the dirty flags, because nothing is written to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

/**
 * The binding of fragment_web_secure that SecureWebFragment inflates through DataBindingUtil: no
 * variables, the three views WebPageBinding holds.
 */
public class WebPageBindingImpl extends WebPageBinding {

    /**
     * Maps each view ID to its index in the array from mapBindings; only indices 1 to 3 are read,
     * out of an array of four.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.navBar, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    public WebPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private WebPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on that index holding the view with the matching ID. The 0 passed on
        // tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0, (ProgressBar) bindings[1], (NavBar2Level) bindings[2], (WebView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the one dirty bit and requesting a rebind keeps hasPendingBindings true
            // until executeBindings clears the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Starts with every bit set, so the binding counts as pending from the start; the
     * constructor's invalidateAll then narrows this to a single bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
