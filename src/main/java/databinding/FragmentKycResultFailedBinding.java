/*
 * Wraps the inflated fragment_kyc_result_failed layout and holds typed references to its two
 * required views, btn_action as a TextView and result_view as an InformationIllustration. Both
 * inflate overloads funnel into bind, which looks each id up once and either builds the holder or
 * throws. A caller therefore never receives an instance with a missing view.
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

/** View binding for layout fragment_kyc_result_failed: the views its screen reads. */
public final class FragmentKycResultFailedBinding implements ViewBinding {
  /**
   * The layout root that bind received; getRoot hands it back so a fragment can return it as its
   * content view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView btnAction;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration resultView;

  private FragmentKycResultFailedBinding(@NonNull View rootView, @NonNull android.widget.TextView btnAction, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration resultView) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.resultView = resultView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycResultFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKycResultFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams apply to root, and attaching is always false
    // here. addView below attaches the root when asked, so passing true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_kyc_result_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycResultFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action;
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.result_view;
      com.melletix.bluerocket.view.info_communication.InformationIllustration resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      return new FragmentKycResultFailedBinding(rootView, btnAction, resultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
