/*
 * Binds the fragment_wallet_delete layout to an action view, a title TextView, a loading view and
 * a NavBar2Level toolbar. inflate builds the tree, and bind finds btn_action, delete_title,
 * loading and toolbar in that order. bind returns the holder only when all four exist; otherwise
 * it throws a NullPointerException that names the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_wallet_delete: the views its screen reads. */
public final class FragmentWalletDeleteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View here, whereas the KYC failure binding reads its own btn_action as a
   * TextView; each binding casts according to its own layout.
   */
  @NonNull
  public final android.view.View btnAction;

  @NonNull
  public final android.widget.TextView deleteTitle;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentWalletDeleteBinding(@NonNull View rootView, @NonNull android.view.View btnAction, @NonNull android.widget.TextView deleteTitle, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.deleteTitle = deleteTitle;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, because attachment is deferred to addView below. A
    // true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallet_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so the exception below can name btn_action if it is the one missing.
      id = R.id.btn_action;
      android.view.View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.delete_title;
      android.widget.TextView deleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentWalletDeleteBinding(rootView, btnAction, deleteTitle, loading, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
