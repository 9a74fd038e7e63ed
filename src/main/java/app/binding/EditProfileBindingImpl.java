/*
 * Concrete binding for the profile-editing layout; it sets no view values. A static table gives
 * each view ID a slot, and the public constructor has the library gather the views into an array
 * by those slots. The private constructor then hands them to the parent in its parameter order.
 * dirtyFlags is guarded by the instance lock: markDirty sets it, l reports it and h clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melletix.R;

public class EditProfileBindingImpl extends EditProfileBinding  {

    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Slots 1 to 15 follow the order the views are listed here; slot 0 holds the root layout,
        // which the private constructor reads back.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.toolbar, 1);
        sViewIds.put(R.id.scroll_view, 2);
        sViewIds.put(R.id.profile_info_module, 3);
        sViewIds.put(R.id.avatar_loading, 4);
        sViewIds.put(R.id.image, 5);
        sViewIds.put(R.id.image_bg, 6);
        sViewIds.put(R.id.add_photo, 7);
        sViewIds.put(R.id.first_name, 8);
        sViewIds.put(R.id.last_name, 9);
        sViewIds.put(R.id.employment_status, 10);
        sViewIds.put(R.id.username_form, 11);
        sViewIds.put(R.id.email_form, 12);
        sViewIds.put(R.id.phone_form, 13);
        sViewIds.put(R.id.btn_action, 14);
        sViewIds.put(R.id.loading, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootView;
    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    /**
     * The array size of 16 covers the root at index 0 plus the fifteen mapped IDs.
     */
    public EditProfileBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewIds));
    }
    private EditProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot of its view's ID. For example, addPhoto is the parent's first
        // view parameter but takes bindings[7], because add_photo maps to 7. A wrong index fails
        // with ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (com.melletix.view.ProgressWheel) bindings[4]
            , (android.widget.Button) bindings[14]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[12]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[10]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[9]
            , (android.widget.ProgressBar) bindings[15]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ScrollView) bindings[2]
            , (com.melletix.bluerocket.view.navbar.NavBar2Level) bindings[1]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[11]
            );
        // The root at slot 0 must be a RelativeLayout for this cast to succeed.
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        u(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // Replaces the initial -1 with 1; l() counts any non-zero value as pending, so both
            // values mean a rebind is pending.
            dirtyFlags = 0x1L;
        }
        t();
    }

    @Override
    public boolean l() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void h() {
        synchronized(this) {
            // Clearing the flag to 0 is the whole pass, since no view values are set; after this,
            // l() reports nothing pending until markDirty runs again.
            dirtyFlags = 0;
        }
    }
}
