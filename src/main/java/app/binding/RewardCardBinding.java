/*
 * Data-binding class for a reward card layout whose root is a CardView. A static table maps four
 * child ids to slots 1 to 4 of the bindings array. The constructor hands those views to
 * RowBaseBinding and keeps slot 0, the root card, itself. No expressions are evaluated here:
 * executeBindings only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletix.R;

public class RewardCardBinding extends RowBaseBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.detail, 4);
        }
        // views
        private final CardView cardView;

        /**
         * Starts at -1 so every bit is set, and hasPendingBindings reports true before the first
         * executeBindings. invalidateAll later sets it to 1.
         */
        private long mDirtyFlags = -1L;

public RewardCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five slots: index 0 holds the root and indices 1 to 4
        // follow sViewsWithIds. For example, R.id.detail lands at 4 and is passed to super as the
        // first TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
        }
private RewardCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (TextView) bindings[4],
        (ImageView) bindings[2], (TextView) bindings[3]
        );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);

        setRootTag(root);
        invalidateAll();
        }

@Override
protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
                }
        }

@Override public boolean hasPendingBindings() {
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
                mDirtyFlags = 1L;
                }
                requestRebind();
                }
                }
