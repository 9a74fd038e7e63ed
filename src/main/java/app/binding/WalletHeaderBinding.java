/*
 * Binds a wallet header layout rooted in a ConstraintLayout. It holds an avatar icon, a title, a
 * balance with its currency view, add money and move money buttons, and close and settings icons.
 * bind finds each of the eight children by id below the root and constructs the binding only after
 * all are found. If one is missing, it throws a NullPointerException naming that id. The binding
 * itself holds references only and contains no display or click logic.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarText;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.view.CurrencyView;

public final class WalletHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * addMoneyButton and moveMoneyButton share the SmallButton type, so the compiler cannot tell
     * them apart; swapping their ids in the layout would still bind without any error.
     */
    @NonNull
    public final SmallButton addMoneyButton;
    @NonNull
    public final AppCompatTextView balance;
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final CurrencyView currency;
    @NonNull
    public final AvatarText icon;
    @NonNull
    public final SmallButton moveMoneyButton;
    @NonNull
    public final AppCompatImageView settings;
    @NonNull
    public final AppCompatTextView title;

    private WalletHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull SmallButton addMoneyButton,
            @NonNull AppCompatTextView balance, @NonNull AppCompatImageView close,
            @NonNull CurrencyView currency, @NonNull AvatarText icon, @NonNull SmallButton moveMoneyButton,
            @NonNull AppCompatImageView settings, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.addMoneyButton = addMoneyButton;
        this.balance = balance;
        this.close = close;
        this.currency = currency;
        this.icon = icon;
        this.moveMoneyButton = moveMoneyButton;
        this.settings = settings;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletHeaderBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. Because it is set before each findChildViewById
        // call, its value at the break is the first view the layout lacks; for example, it is
        // R.id.currency if only that view is absent.
        int id;
        missingId: {
            id = R.id.add_money_button;
            SmallButton addMoneyButton = ViewBindings.findChildViewById(rootView, id);
            if (addMoneyButton == null) {
                break missingId;
            }

            id = R.id.balance;
            AppCompatTextView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                break missingId;
            }

            id = R.id.close;
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.currency;
            CurrencyView currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }

            // The icon id is also used by other layouts with different widget types. Here the
            // found view is assigned to AvatarText, and a view of another class would throw
            // ClassCastException at this assignment.
            id = R.id.icon;
            AvatarText icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.move_money_button;
            SmallButton moveMoneyButton = ViewBindings.findChildViewById(rootView, id);
            if (moveMoneyButton == null) {
                break missingId;
            }

            id = R.id.settings;
            AppCompatImageView settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All eight lookups succeeded by now; the root must be a ConstraintLayout for this
            // cast to succeed.
            return new WalletHeaderBinding((ConstraintLayout) rootView, addMoneyButton, balance,
                    close, currency, icon, moveMoneyButton, settings, title);
        }
        // Converts the failing id to its readable resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
