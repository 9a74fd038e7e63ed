/*
 * Data-binding class for a layout rooted at a RelativeLayout; executeBindings sets no values, so
 * this class only maps views and tracks a dirty flag. The public constructor collects 19 view
 * slots with ViewDataBinding.mapBindings using the static id-to-slot table. The private
 * constructor casts those slots and hands them to the superclass. invalidateAll marks the binding
 * dirty and requests a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.buttons.CTAButton;

public class PersonalInfoBinding extends DocumentScanningResultBinding {

    /**
     * Slot 0 is not listed; the private constructor reads the root from it.
     */
    private static final SparseIntArray viewIdIndex;
    private long dirtyFlags;

    private final RelativeLayout rootView;

    // Maps each view id to its index in the bindings array
    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.toolbar, 1);
        viewIdIndex.put(R.id.scroll_view, 2);
        viewIdIndex.put(R.id.description_title, 3);
        viewIdIndex.put(R.id.description_message, 4);
        viewIdIndex.put(R.id.personal_info_holder, 5);
        viewIdIndex.put(R.id.first_name, 6);
        viewIdIndex.put(R.id.last_name, 7);
        viewIdIndex.put(R.id.birth_date, 8);
        viewIdIndex.put(R.id.address_form, 9);
        viewIdIndex.put(R.id.zip_code, 10);
        viewIdIndex.put(R.id.city_form, 11);
        viewIdIndex.put(R.id.country_of_residence, 12);
        viewIdIndex.put(R.id.loading, 13);
        viewIdIndex.put(R.id.verification_icon_left, 14);
        viewIdIndex.put(R.id.dots, 15);
        viewIdIndex.put(R.id.verification_icon_right, 16);
        viewIdIndex.put(R.id.verification_title, 17);
        viewIdIndex.put(R.id.btn_action, 18);
    }

    public PersonalInfoBinding(DataBindingComponent dataBindingComponent, View root) {
        // 19 is the root slot plus the 18 ids in viewIdIndex; null passes no included layouts.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 19, null, viewIdIndex));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to set, running the bindings just marks them clean, and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    private PersonalInfoBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass, not the slot numbers; bindings[9] goes first.
        // A view whose layout type differs from its cast throws ClassCastException.
        super(dataBindingComponent, root, 0, (MaterialEditText) bindings[9], (MaterialEditText) bindings[8], (CTAButton) bindings[18], (MaterialEditText) bindings[11], (MaterialEditText) bindings[12], (TextView) bindings[4], (TextView) bindings[3], (ImageView) bindings[15], (MaterialEditText) bindings[6], (MaterialEditText) bindings[7], (RelativeLayout) bindings[13], (CardView) bindings[5], (ScrollView) bindings[2], (Toolbar) bindings[1], (AvatarIcon) bindings[14], (AvatarIcon) bindings[16], (TextView) bindings[17], (MaterialEditText) bindings[10]);
        // -1 sets every bit, but invalidateAll below overwrites it with 1 before the constructor
        // returns.
        this.dirtyFlags = -1L;
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
