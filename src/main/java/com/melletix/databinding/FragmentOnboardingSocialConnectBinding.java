/*
 * Inflates or wraps the social-connect onboarding layout and exposes its description text and
 * three plain View children: googleConnect, manualConnect and more. Both inflate overloads end in
 * bind, which checks the four IDs in declaration order before calling the private constructor. A
 * missing ID aborts with an exception that names it.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_onboarding_social_connect: the views its screen reads. */
public final class FragmentOnboardingSocialConnectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView connectDescription;

  /**
   * Typed only as View, so callers get no widget-specific methods and must cast if they need them.
   */
  @NonNull
  public final android.view.View googleConnect;

  @NonNull
  public final android.view.View manualConnect;

  @NonNull
  public final android.view.View more;

  private FragmentOnboardingSocialConnectBinding(@NonNull View rootView, @NonNull android.widget.TextView connectDescription, @NonNull android.view.View googleConnect, @NonNull android.view.View manualConnect, @NonNull android.view.View more) {
    this.rootView = rootView;
    this.connectDescription = connectDescription;
    this.googleConnect = googleConnect;
    this.manualConnect = manualConnect;
    this.more = more;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSocialConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSocialConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below. Attaching here would make inflate return parent
    // rather than the layout root that bind must search.
    View root = inflater.inflate(R.layout.fragment_onboarding_social_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSocialConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.connect_description;
      android.widget.TextView connectDescription = ViewBindings.findChildViewById(rootView, id);
      if (connectDescription == null) {
        break missingId;
      }

      id = R.id.google_connect;
      android.view.View googleConnect = ViewBindings.findChildViewById(rootView, id);
      if (googleConnect == null) {
        break missingId;
      }

      id = R.id.manual_connect;
      android.view.View manualConnect = ViewBindings.findChildViewById(rootView, id);
      if (manualConnect == null) {
        break missingId;
      }

      // R.id.more is also looked up by the SMS onboarding binding. Each binding searches only
      // under its own rootView, so the shared ID does not clash.
      id = R.id.more;
      android.view.View more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new FragmentOnboardingSocialConnectBinding(rootView, connectDescription, googleConnect, manualConnect, more);
    }
    // id always holds the last ID tried, which is the missing one, because each step assigns id
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
