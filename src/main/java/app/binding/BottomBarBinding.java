/*
 * Binds the main screen's bottom bar, pager and floating action menu into its data-binding
 * superclass. mapBindings fills an eleven-slot array from sViewsWithIds, with slot 0 taking the
 * root CoordinatorLayout. The private constructor casts each slot to the type the superclass
 * expects. invalidateAll marks the binding dirty and requests a rebind, and executeBindings only
 * clears the flag because nothing here binds variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class BottomBarBinding extends MainBinding {

    /**
     * Ten ids map to slots 1 to 10. The 11 passed to mapBindings counts those ten plus the root at
     * slot 0, so adding an id means raising that count as well.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.bottom_bar, 2);
        sViewsWithIds.put(R.id.fab_motion_layout, 3);
        sViewsWithIds.put(R.id.fab_menu_background, 4);
        sViewsWithIds.put(R.id.fab_add_event, 5);
        sViewsWithIds.put(R.id.fab_add_event_text, 6);
        sViewsWithIds.put(R.id.fab, 7);
        sViewsWithIds.put(R.id.fab_pay, 8);
        sViewsWithIds.put(R.id.fab_request, 9);
        sViewsWithIds.put(R.id.fab_withdrawal_cashify, 10);
    }

    public BottomBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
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

    private BottomBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass constructor: fab, in slot 7, goes third as
        // AccessibleFloatingActionMenu, while the pager in slot 1 comes last. A slot whose view
        // has a different type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (com.melletix.view.bottom_navigation.BottomNavigation) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.melletix.view.materialmenu.AccessibleFloatingActionMenu) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[3]
            , (com.github.clans.fab.FloatingActionButton) bindings[8]
            , (com.github.clans.fab.FloatingActionButton) bindings[9]
            , (com.github.clans.fab.FloatingActionButton) bindings[10]
            , (com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager) bindings[1]
        );
        // Clears the tag on coordinatorLayout. setRootTag then records this binding on the root
        // view, and invalidateAll schedules the first executeBindings.
        this.coordinatorLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
