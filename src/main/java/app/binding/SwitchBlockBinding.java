/*
 * A concrete data binding on SwitchSettingsBinding for a container holding a title, a detail text
 * and a switch. The public constructor has ViewDataBinding.mapBindings fill a four-slot array,
 * using viewIdMap to place the three id-tagged children. The private constructor then hands the
 * slots to the superclass. No variables are bound, so the dirty-flag methods only track whether
 * invalidateAll has requested a rebind since the last executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class SwitchBlockBinding extends SwitchSettingsBinding {
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Non-zero means a rebind is pending. The private constructor sets it, invalidateAll sets it
     * to 1, and executeBindings clears it.
     */
    private long mDirtyFlags;

    // Maps the view ids to their slots in the array of bound views.
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Slots 1 to 3 go to title, detail and active_switch. Slot 0 has no entry and is cast to
        // RelativeLayout in the private constructor.
        sparseIntArray.put(R.id.title, 1);
        sparseIntArray.put(R.id.detail, 2);
        sparseIntArray.put(R.id.active_switch, 3);
    }

    public SwitchBlockBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] views) {
        // 4 is the size of the mapped array, one slot per view, and null means this layout has no
        // included layouts to map.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 4, null, viewIdMap));
    }

    // Nothing is bound from variables; only the dirty flags are reset.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings next runs.
            if (mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // requestRebind schedules the rebind that ends in executeBindings, which clears this
            // flag.
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, because this binding declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SwitchBlockBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] views, @NonNull Object[] objArr) {
        super(bindingComponent, views[0], 0, (Switch) objArr[3], (RelativeLayout) objArr[0], (TextView) objArr[2], (TextView) objArr[1]);
        // All bits set, which invalidateAll then replaces with 1.
        mDirtyFlags = -1L;
        // Clears the tag on container once mapBindings has used it to locate the view.
        this.container.setTag(null);
        // Tags the root views with this binding so that data binding lookups on those views can
        // find it.
        setRootTag(views);
        invalidateAll();
    }
}
