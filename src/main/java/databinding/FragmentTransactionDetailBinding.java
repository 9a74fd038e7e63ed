/*
 * Binds the fragment_transaction_detail layout to seven required views: back and share buttons,
 * the detail container, a MaterialMenuView, an OverScrollView, the TransactionDetailView and a
 * loading view. Either inflate overload inflates the tree and hands its root to bind. bind
 * resolves the ids in field order and stops at the first absent one. Callers get either a holder
 * with every field set or a NullPointerException naming that id; no partial holder is built.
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

/** View binding for layout fragment_transaction_detail: the views its screen reads. */
public final class FragmentTransactionDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * buttonBack, buttonShare, detailLayout and transactionLoading are typed as plain View, so only
   * the base View API is available on them without a cast.
   */
  @NonNull
  public final android.view.View buttonBack;

  @NonNull
  public final android.view.View buttonShare;

  @NonNull
  public final android.view.View detailLayout;

  @NonNull
  public final com.melletix.view.materialmenu.MaterialMenuView menuButton;

  @NonNull
  public final com.melletix.view.OverScrollView overScrollView;

  @NonNull
  public final com.melletix.presentation.home.tab.transactions.detail.TransactionDetailView transactionDetail;

  @NonNull
  public final android.view.View transactionLoading;

  private FragmentTransactionDetailBinding(@NonNull View rootView, @NonNull android.view.View buttonBack, @NonNull android.view.View buttonShare, @NonNull android.view.View detailLayout, @NonNull com.melletix.view.materialmenu.MaterialMenuView menuButton, @NonNull com.melletix.view.OverScrollView overScrollView, @NonNull com.melletix.presentation.home.tab.transactions.detail.TransactionDetailView transactionDetail, @NonNull android.view.View transactionLoading) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonShare = buttonShare;
    this.detailLayout = detailLayout;
    this.menuButton = menuButton;
    this.overScrollView = overScrollView;
    this.transactionDetail = transactionDetail;
    this.transactionLoading = transactionLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached, with no parent to take
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, and addView below attaches the root when
    // requested. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each break leaves it pointing at the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.button_back;
      android.view.View buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_share;
      android.view.View buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      android.view.View detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.menu_button;
      com.melletix.view.materialmenu.MaterialMenuView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.over_scroll_view;
      com.melletix.view.OverScrollView overScrollView = ViewBindings.findChildViewById(rootView, id);
      if (overScrollView == null) {
        break missingId;
      }

      id = R.id.transaction_detail;
      com.melletix.presentation.home.tab.transactions.detail.TransactionDetailView transactionDetail = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetail == null) {
        break missingId;
      }

      // Last check. A layout missing only transaction_loading still fails here after the six other
      // views were found, and the exception names transaction_loading.
      id = R.id.transaction_loading;
      android.view.View transactionLoading = ViewBindings.findChildViewById(rootView, id);
      if (transactionLoading == null) {
        break missingId;
      }

      return new FragmentTransactionDetailBinding(rootView, buttonBack, buttonShare, detailLayout, menuButton, overScrollView, transactionDetail, transactionLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
