/*
 * Data-binding class for a LinearLayout holding two TextViews, title and detail, which it passes
 * to BaseDetailBinding. Pending work is tracked in a dirty-flag word guarded by the instance lock.
 * Construction marks it dirty and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class DetailTextBinding extends BaseDetailBinding {

    // Maps the ids of bound views to their slots in the bindings array.
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // Slot 0 of the mapped array is the root, so the two children take slots 1 and 2 and
        // mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.detail, 2);
    }
    
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Starts with every bit set, so a binding counts as pending until the constructor's
     * invalidateAll narrows the word to 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public DetailTextBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, sViewsWithIds));
    }
    private DetailTextBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
