/*
 * Binds a wallet list screen rooted in a ConstraintLayout. It holds a navigation bar, a
 * RecyclerView for the wallets and an included loading layout that gets its own LoadingBinding.
 * bind checks the three ids in order and throws a NullPointerException naming the first missing
 * one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class WalletListBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final LoadingBinding loading;
    @NonNull
    public final NavBar2Level toolbar;
    @NonNull
    public final RecyclerView walletList;

    private WalletListBinding2(@NonNull ConstraintLayout rootView, @NonNull LoadingBinding loading,
            @NonNull NavBar2Level toolbar, @NonNull RecyclerView walletList) {
        this.root = rootView;
        this.loading = loading;
        this.toolbar = toolbar;
        this.walletList = walletList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WalletListBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // The nested LoadingBinding is created before toolbar and wallet_list are checked. As
            // a result, LoadingBinding.bind can throw for a faulty loading layout even when a
            // later outer view is also missing.
            LoadingBinding binding_loading = LoadingBinding.bind(loading);

            id = R.id.toolbar;
            NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.wallet_list;
            RecyclerView walletList = ViewBindings.findChildViewById(rootView, id);
            if (walletList == null) {
                break missingId;
            }

            // Only reached once all three views exist; the root must be a ConstraintLayout for the
            // cast to succeed.
            return new WalletListBinding2((ConstraintLayout) rootView, binding_loading, toolbar, walletList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
