/*
 * Wires an amount display layout into its data-binding superclass. sViewsWithIds gives each child
 * id a slot, mapBindings fills a five-slot array with the root at slot 0, and the private
 * constructor hands the cast slots to the superclass. With no bound variables, the dirty-flag
 * methods only track whether a rebind was requested.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class AmountDisplayBinding extends AutoresizeTextBinding {

    /**
     * Keys are view ids and values are indexes in the bindings array; slot 0 is left for the root,
     * which is why four ids need a size of 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.amount_displayer, 1);
        sViewsWithIds.put(R.id.currency, 2);
        sViewsWithIds.put(R.id.amount_integer, 3);
        sViewsWithIds.put(R.id.amount_decimal, 4);
    }

    public AmountDisplayBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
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

    private AmountDisplayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: amount_integer sits
        // in slot 3 but is cast to AutoresizeTextView and passed third.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.melletix.view.AutoresizeTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.bodyContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
