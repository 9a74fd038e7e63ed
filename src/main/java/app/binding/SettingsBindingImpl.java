/*
 * Concrete binding for the settings layout; it sets no view values itself. A static table gives
 * each of the twenty-four view IDs a slot, and the public constructor has the library gather the
 * views into a twenty-five-slot array. The private constructor passes them to SettingsBinding2 in
 * that class's parameter order. dirtyFlags, guarded by the instance lock, records whether a rebind
 * is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SettingsBindingImpl extends SettingsBinding2 {

    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Slots 1 to 24 are given in the order below; slot 0 is the layout root, which the private
        // constructor passes as detailsBirthDateWrapper.
        sViewIds = new SparseIntArray();
        sViewIds.put(com.melletix.R.id.toolbar, 1);
        sViewIds.put(com.melletix.R.id.title, 2);
        sViewIds.put(com.melletix.R.id.qr, 3);
        sViewIds.put(com.melletix.R.id.scroll_container, 4);
        sViewIds.put(com.melletix.R.id.settings_container, 5);
        sViewIds.put(com.melletix.R.id.user_avatar, 6);
        sViewIds.put(com.melletix.R.id.user_name_container, 7);
        sViewIds.put(com.melletix.R.id.user_full_name, 8);
        sViewIds.put(com.melletix.R.id.verification_badge, 9);
        sViewIds.put(com.melletix.R.id.username_container, 10);
        sViewIds.put(com.melletix.R.id.user_username, 11);
        sViewIds.put(com.melletix.R.id.share, 12);
        sViewIds.put(com.melletix.R.id.username_header, 13);
        sViewIds.put(com.melletix.R.id.referrals, 14);
        sViewIds.put(com.melletix.R.id.profile_verification, 15);
        sViewIds.put(com.melletix.R.id.rewards, 16);
        sViewIds.put(com.melletix.R.id.my_account_details, 17);
        sViewIds.put(com.melletix.R.id.business_account, 18);
        sViewIds.put(com.melletix.R.id.cards_and_bank_accounts, 19);
        sViewIds.put(com.melletix.R.id.transaction_limits, 20);
        sViewIds.put(com.melletix.R.id.settings, 21);
        sViewIds.put(com.melletix.R.id.promotions, 22);
        sViewIds.put(com.melletix.R.id.night_mode, 23);
        sViewIds.put(com.melletix.R.id.log_out, 24);
    }
    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public SettingsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 25 counts the root slot plus the twenty-four mapped IDs, so the array
        // reaches index 24 for log_out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot of its view's ID. For example, businessAccount takes
        // bindings[18] because business_account maps to 18, and the root at bindings[0] is cast to
        // RelativeLayout.
        super(bindingComponent, root, 0
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[18]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[19]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[24]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[17]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[23]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[15]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.melletix.bluerocket.view.buttons.SmallButton) bindings[14]
            , (com.melletix.bluerocket.view.cells.InfoCell) bindings[16]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[21]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.melletix.bluerocket.view.cells.ActionCell) bindings[20]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            );
        // Only the root's tag is reset here; the other views were found by ID and keep their tags.
        this.detailsBirthDateWrapper.setTag(null);
        setRootTag(root);
        // Starts dirty, after every field is assigned, so the first rebind request sees a fully
        // built binding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the initial -1 with 1; hasPendingBindings treats both as pending because
            // it tests only for non-zero.
            dirtyFlags = 0x1L;
        }
        // requestRebind is called after the synchronized block, so it does not run while this
        // binding's lock is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, the pass only clears the flag, so hasPendingBindings returns
            // false until the next invalidateAll.
            dirtyFlags = 0;
        }
    }
}
