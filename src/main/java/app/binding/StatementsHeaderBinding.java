/*
 * Wraps a FrameLayout row with an icon ImageView and a header TextView. inflate inflates the row
 * without attaching it, adds it to the parent only when asked, and passes the root to bind. bind
 * finds the icon and then the header by ID, and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/**
 * Binding for layout statements_header: a row of the monthly statements list.
 */
public final class StatementsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView header;


  private StatementsHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull TextView header) {
    this.rootView = rootView;
    this.icon = icon;
    this.header = header;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, or addView throws. With false the row is
   * returned detached, the usual case for a list row that the list adds itself.
   */
  @NonNull
  public static StatementsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.statements_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatementsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast requires the layout's root to be a
      // FrameLayout, or a ClassCastException is thrown.
      return new StatementsHeaderBinding((FrameLayout) rootView, icon, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
