/*
 * Binds a RelativeLayout screen and hands out the root plus seven descendants as final fields. The
 * root serves twice, as rootView and as containerLayout, because the container is the root itself
 * rather than a child. bind finds the other views by id one after another and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class BankDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final CaptionNote description;

  @NonNull
  public final ActionCell ibanView;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ActionCell statements;

  @NonNull
  public final ActionCell swiftView;

  @NonNull
  public final NavBar2Level toolbar;

  private BankDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull CaptionNote description,
      @NonNull ActionCell ibanView, @NonNull ScrollView scrollContainer,
      @NonNull LinearLayout settingsContainer, @NonNull ActionCell statements,
      @NonNull ActionCell swiftView, @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.description = description;
    this.ibanView = ibanView;
    this.scrollContainer = scrollContainer;
    this.settingsContainer = settingsContainer;
    this.statements = statements;
    this.swiftView = swiftView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block by break, so the return is skipped and the throw below
    // reports whichever id was being sought.
    missingId: {
      // The container is the root cast directly, not looked up, because findChildViewById skips
      // the root view. A root that is not a RelativeLayout throws ClassCastException here, before
      // any lookup runs.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.description;
      CaptionNote description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iban_view;
      ActionCell ibanView = ViewBindings.findChildViewById(rootView, id);
      if (ibanView == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.settings_container;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.statements;
      ActionCell statements = ViewBindings.findChildViewById(rootView, id);
      if (statements == null) {
        break missingId;
      }

      id = R.id.swift_view;
      ActionCell swiftView = ViewBindings.findChildViewById(rootView, id);
      if (swiftView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached after all six lookups succeeded.
      return new BankDetailsBinding((RelativeLayout) rootView, containerLayout, description,
          ibanView, scrollContainer, settingsContainer, statements, swiftView, toolbar);
    }
    // Uses the id left over from the failed step. For example, a missing swift_view reports
    // R.id.swift_view, and toolbar is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
