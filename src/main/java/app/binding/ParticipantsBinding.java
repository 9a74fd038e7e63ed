/*
 * Binds a participants view under a RelativeLayout through the data-binding library. The
 * constructor maps the six id-bearing child views into an array and passes them to the superclass
 * in its parameter order. It then marks the binding dirty so that a rebind is scheduled. The
 * binding holds no expressions, so a rebind only clears the dirty flags, which are read and
 * written under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class ParticipantsBinding extends ViewParticipantsBinding  {

    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is left for the
     * root, so the six ids take slots 1 to 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.participant1, 1);
        sViewsWithIds.put(R.id.guest1, 2);
        sViewsWithIds.put(R.id.watching, 3);
        sViewsWithIds.put(R.id.participant2, 4);
        sViewsWithIds.put(R.id.participant3, 5);
        sViewsWithIds.put(R.id.title, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ParticipantsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 7 slots, the root plus six ids. The null argument means the layout has no
        // included layouts to map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ParticipantsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the superclass's parameters: guest1 (slot 2),
        // participant1 (1), participant2 (4), participant3 (5), title (6) and watching (3). The 0
        // is the count of observable local fields tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag on the root view before setRootTag stores this binding on the root, where
        // the data-binding library can find it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit so that hasPendingBindings reports true until executeBindings
                // runs. This also replaces the all-ones starting value, because field initializers
                // run before the constructor body that calls this method.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a rebind only resets the flags to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
