/*
 * Holds the views of the verse_card_options layout: four SettingsView rows and a Toolbar, which
 * bind finds under the root and stores once. Both inflate overloads build the view tree and then
 * call bind, so a binding exists only when all five views are present. Otherwise bind throws and
 * names the missing id.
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

/** View binding for layout verse_card_options: the views its screen reads. */
public final class VerseCardOptionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.view.SettingsView changePin;

  @NonNull
  public final com.melletix.view.SettingsView deleteCard;

  @NonNull
  public final com.melletix.view.SettingsView helpRow;

  @NonNull
  public final com.melletix.view.SettingsView terms;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The constructor is private so that every instance comes through bind, after each view has been
   * checked for null.
   */
  private VerseCardOptionsBinding(@NonNull View rootView, @NonNull com.melletix.view.SettingsView changePin, @NonNull com.melletix.view.SettingsView deleteCard, @NonNull com.melletix.view.SettingsView helpRow, @NonNull com.melletix.view.SettingsView terms, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.changePin = changePin;
    this.deleteCard = deleteCard;
    this.helpRow = helpRow;
    this.terms = terms;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VerseCardOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerseCardOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added with addView afterwards when attachToParent is
    // true. Inflating with true would return the parent instead of the layout's root, and bind
    // needs the root.
    View root = inflater.inflate(R.layout.verse_card_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerseCardOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order change_pin, delete_card, help_row, terms, toolbar, and stop at the
    // first one that returns null. If several views are absent, only the first missing id is
    // reported.
    missingId: {
      id = R.id.change_pin;
      com.melletix.view.SettingsView changePin = ViewBindings.findChildViewById(rootView, id);
      if (changePin == null) {
        break missingId;
      }

      id = R.id.delete_card;
      com.melletix.view.SettingsView deleteCard = ViewBindings.findChildViewById(rootView, id);
      if (deleteCard == null) {
        break missingId;
      }

      id = R.id.help_row;
      com.melletix.view.SettingsView helpRow = ViewBindings.findChildViewById(rootView, id);
      if (helpRow == null) {
        break missingId;
      }

      id = R.id.terms;
      com.melletix.view.SettingsView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new VerseCardOptionsBinding(rootView, changePin, deleteCard, helpRow, terms, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
