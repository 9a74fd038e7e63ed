/*
 * Binds a card list item whose root is a card view holding a container, an icon, a name and a
 * detail view, and passes those four children up to PastInvitesInProgressBinding. mapBindings
 * finds the views once using the id-to-slot table below. A dirty-flag word records whether a
 * rebind is pending. executeBindings only clears that word, so no values are pushed into the views
 * here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletix.R;

public class CardItemBinding extends PastInvitesInProgressBinding {
    /**
     * Maps each child view id to its slot in the array that mapBindings fills. Slot 0 is not in
     * this table; the constructor reads it as the card root.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.detail, 4);
    }
    private final CardView cardView;
    private long mDirtyFlags = -1L;

    public CardItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
