/*
 * Binds a title row with a filter button into its data-binding superclass. It uses a three-slot
 * array in which slot 0 is the root RelativeLayout, kept in this class as rootLayout. With no
 * bound variables, the flag methods only track whether a rebind was requested.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class TitleFilterBinding extends IconTextBinding {

    /**
     * title maps to slot 1 and filter_button to slot 2. The 3 passed to mapBindings covers both
     * plus the root at slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.filter_button, 2);
    }

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public TitleFilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private TitleFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the ImageView first: filter_button (slot 2) is passed before title
        // (slot 1).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
        );
        // Slot 0 holds the root RelativeLayout. Its tag is cleared, then setRootTag records this
        // binding on the root and invalidateAll requests the first rebind.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
