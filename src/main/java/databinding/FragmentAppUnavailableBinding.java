/*
 * Binds the single required view of the fragment_app_unavailable layout. inflate builds the tree
 * and forwards its root to bind, which resolves btn_action_faq and wraps it with the root in an
 * unchangeable instance. If the tree lacks that id, bind throws a NullPointerException naming it.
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

/** View binding for layout fragment_app_unavailable: the views its screen reads. */
public final class FragmentAppUnavailableBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View btnActionFaq;

  private FragmentAppUnavailableBinding(@NonNull View rootView, @NonNull android.view.View btnActionFaq) {
    this.rootView = rootView;
    this.btnActionFaq = btnActionFaq;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A true attachToParent instead adds the root through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppUnavailableBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the return, and id still holds btn_action_faq for the
    // error message.
    missingId: {
      id = R.id.btn_action_faq;
      android.view.View btnActionFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnActionFaq == null) {
        break missingId;
      }

      return new FragmentAppUnavailableBinding(rootView, btnActionFaq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
