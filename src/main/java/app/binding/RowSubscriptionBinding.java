/*
 * Binds a subscription row: inflate creates the row layout, and bind finds five required children
 * in order under a LinearLayout root and stores them in typed fields. One of them is a
 * ConstraintLayout Barrier, a helper that positions other views rather than drawing content, yet
 * it is still required and exposed like the visible views. A missing child stops binding with a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.Avatar;

public final class RowSubscriptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final Avatar icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView price;

  private RowSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView date,
      @NonNull Barrier endBarrier, @NonNull Avatar icon, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView price) {
    this.rootView = rootView;
    this.date = date;
    this.endBarrier = endBarrier;
    this.icon = icon;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step, so bind receives
    // the row rather than parent. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      // The view found under icon must be an Avatar. A view of another type under this id fails
      // with ClassCastException inside the lookup rather than with the missing-view message.
      id = R.id.icon;
      Avatar icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new RowSubscriptionBinding((LinearLayout) rootView, date, endBarrier, icon, name,
          price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
