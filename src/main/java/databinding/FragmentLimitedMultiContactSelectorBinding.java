/*
 * Holds the views of the fragment_limited_multi_contact_selector layout: the included search
 * layout wrapped in its own SearchContactsBinding, a LimitedSingleSelectionList and a
 * PermissionButtonsModule. inflate creates the tree and delegates to bind. bind checks the three
 * ids in order and either returns a fully populated holder or throws, naming the first absent id.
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

/** View binding for layout fragment_limited_multi_contact_selector: the views its screen reads. */
public final class FragmentLimitedMultiContactSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Not a view itself but the nested binding built over the view with id input_container, so that
   * layout's child views are reached through it.
   */
  @NonNull
  public final app.binding.SearchContactsBinding inputContainer;

  @NonNull
  public final com.melletix.presentation.contacts.list.LimitedSingleSelectionList list;

  @NonNull
  public final com.melletix.presentation.contacts.permission.PermissionButtonsModule permissionButtons;

  private FragmentLimitedMultiContactSelectorBinding(@NonNull View rootView, @NonNull app.binding.SearchContactsBinding inputContainer, @NonNull com.melletix.presentation.contacts.list.LimitedSingleSelectionList list, @NonNull com.melletix.presentation.contacts.permission.PermissionButtonsModule permissionButtons) {
    this.rootView = rootView;
    this.inputContainer = inputContainer;
    this.list = list;
    this.permissionButtons = permissionButtons;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLimitedMultiContactSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLimitedMultiContactSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_limited_multi_contact_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLimitedMultiContactSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_container;
      // Looked up as a plain View because it is only the root handed to SearchContactsBinding.bind
      // in the constructor call below.
      android.view.View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.list;
      com.melletix.presentation.contacts.list.LimitedSingleSelectionList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.permission_buttons;
      com.melletix.presentation.contacts.permission.PermissionButtonsModule permissionButtons = ViewBindings.findChildViewById(rootView, id);
      if (permissionButtons == null) {
        break missingId;
      }

      // The nested bind runs only after all three lookups succeed, so a missing list or
      // permission_buttons is reported by this method before the included layout is examined.
      return new FragmentLimitedMultiContactSelectorBinding(rootView, app.binding.SearchContactsBinding.bind(inputContainer), list, permissionButtons);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, it is
    // R.id.list when input_container exists but list does not, and that id's full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
