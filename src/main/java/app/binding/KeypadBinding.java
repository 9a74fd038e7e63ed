/*
 * Binds a numeric keypad table into its data-binding superclass. sViewsWithIds maps thirteen key
 * ids to slots 1 to 13, and mapBindings fills a fourteen-slot array with the root table at slot 0.
 * The private constructor casts the key slots in the superclass's order and keeps the table itself
 * in this class. The dirty-flag methods only record whether a rebind was requested, since no
 * variables are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class KeypadBinding extends DetailsBinding {

    /**
     * Slot values do not follow the digits: key_0 is slot 12, placed after key_comma and
     * key_fingerprint.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.key_1, 1);
        sViewsWithIds.put(R.id.key_2, 2);
        sViewsWithIds.put(R.id.key_3, 3);
        sViewsWithIds.put(R.id.key_4, 4);
        sViewsWithIds.put(R.id.key_5, 5);
        sViewsWithIds.put(R.id.key_6, 6);
        sViewsWithIds.put(R.id.key_7, 7);
        sViewsWithIds.put(R.id.key_8, 8);
        sViewsWithIds.put(R.id.key_9, 9);
        sViewsWithIds.put(R.id.key_comma, 10);
        sViewsWithIds.put(R.id.key_fingerprint, 11);
        sViewsWithIds.put(R.id.key_0, 12);
        sViewsWithIds.put(R.id.key_delete, 13);
    }
    /**
     * The root TableLayout, taken from slot 0; unlike the keys, it is not passed to the
     * superclass.
     */
    @NonNull
    private final android.widget.TableLayout keypadTable;

    public KeypadBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private KeypadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives key_0 first (slot 12), then key_1 to key_9 and the comma (slots
        // 1 to 10), then the delete and fingerprint ImageViews (slots 13 and 11). Shifting any
        // index swaps keys without a compile error, because most slots are TextViews.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            );
        this.keypadTable = (android.widget.TableLayout) bindings[0];
        this.keypadTable.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
