/*
 * Builds and shows AlertDialogs and popup menus through static helpers; each is called with a
 * Context and shows at once. Results come back in one of two ways. The Option dialogs push the
 * clicked button into a PublishSubject and return it as a Flowable cut to its first item. The
 * input and callback dialogs hand the EditText's text, or null, to a Consumer. Input dialogs share
 * getCommentInput for the field and, except for showLimitedCommentDialog, wrapEditTextWithHint for
 * margins and frame. Buttons are styled only after show(), once the dialog has created them.
 */
package com.melletix.utils;

import io.reactivex.subjects.PublishSubject;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.analytics.CrashReporter;
import app.ui.anim.ViewAnimations;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.widget.RxTextView;

public class DialogManager {

  /**
   * Which button was clicked; only the Flowable-returning dialogs emit it.
   */
  public enum Option {
    POSITIVE, NEGATIVE
  }


  /**
   * Shows a single-button comment dialog; when that button is clicked, the field's text goes to
   * positiveConsumer.
   */
  public static void showLimitedCommentDialog(
      Context context,
      Consumer<String> positiveConsumer,
      String title,
      String message,
      String positiveButton,
      Flowable<Void> triggerObservable) {

    // A positive limit turns on the character counter; typing is capped at 140 either way.
    MaterialEditText editText = getCommentInput(context, 140);
    AlertDialog.Builder builder =
        new AlertDialog.Builder(context).setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton, (dialog, id) -> notifyTextResult(editText, positiveConsumer, dialog, id));
    editText.setHint(context.getString(R.string.movement_details_cancel_comment));
    // The field gets side and top margins but none below, matching wrapEditTextWithHint.
    int margin = context.getResources().getDimensionPixelSize(R.dimen.spacing_3x_large);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, margin, margin, 0);
    editText.setLayoutParams(params);
    // The frame is built with the builder's themed context.
    LinearLayout frame = new LinearLayout(builder.getContext());
    frame.addView(editText);
    builder.setView(frame);

    // show() builds the dialog, so the positive button exists only from here on.
    Button positiveBtn = builder.show().getButton(AlertDialog.BUTTON_POSITIVE);
    // The positive button is enabled only while there is input, until the trigger emits.
    RxTextView.textChanges(editText)
        .toFlowable(BackpressureStrategy.BUFFER)
        .takeUntil(triggerObservable)
        .map(CharSequence::length)
        .subscribe(count -> setButtonEnabledByCount(positiveBtn, count));
  }

  /**
   * Shows a dialog with only a positive button; the Flowable emits POSITIVE on click and
   * completes, and a cancel without a click emits nothing.
   */
  public static Flowable<Option> showConfirmDialog(Context context, String title, String message,
                                                     String positiveButton,
                                                     boolean cancellable,
                                                     @ColorInt int colorId) {

    // A PublishSubject keeps no past items, so only clicks made after subscription reach the
    // caller.
    PublishSubject<Option> subject = PublishSubject.create();
    AlertDialog dialog =
        new AlertDialog.Builder(context).setTitle(title)
            .setMessage(message)
            .setCancelable(cancellable)
            .setPositiveButton(positiveButton,
               (dlg, id) -> subject.onNext(Option.POSITIVE))
            .show();
    Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    // colorId is an already resolved color, unlike the theme attributes passed to
    // buildOptionDialog.
    positiveBtn.setTextColor(colorId);
    positiveBtn.setTextAppearance(R.style.AppTheme_Button);
    // take(1) completes the stream after the first click, so later clicks are not delivered.
    return
        subject
            .toFlowable(BackpressureStrategy.BUFFER)
            .take(1);
  }

  /**
   * Same flow as showConfirmDialog, but the title is a bold TextView with padding on every side
   * except the bottom.
   */
  public static Flowable<Option> showTitledConfirmDialog(Context context, String title, String message,
      String positiveButton,
      boolean cancellable,
      @ColorInt int colorId) {

    PublishSubject<Option> subject = PublishSubject.create();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    // The title view is built from the plain context, not the builder's themed one.
    TextView titleTv = new TextView(context);
    int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_6x);
    titleTv.setPadding(padding, padding, padding, 0);
    titleTv.setText(title);
    titleTv.setTextAppearance(R.style.AppTheme_Text_Bold);
    AlertDialog dialog =
        builder.setCustomTitle(titleTv).setMessage(message)
            .setCancelable(cancellable)
            .setPositiveButton(positiveButton,
               (dlg, id) -> subject.onNext(Option.POSITIVE))
            .show();
    Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    positiveBtn.setTextColor(colorId);
    positiveBtn.setTextAppearance(R.style.AppTheme_Button);
    return
        subject
            .toFlowable(BackpressureStrategy.BUFFER)
            .take(1);
  }

  /**
   * Uses the localized OK and Cancel labels, with the accent color on the positive button.
   */
  public static Flowable<Option>
  showOkCancelDialog(Context context, String title, String message) {

    return showTitledOkCancelDialog(
        context,
        title,
        message,
        context.getString(R.string.action_ok),
        context.getString(R.string.action_cancel));
  }

  /**
   * A null title makes AlertDialog show no title area.
   */
  public static Flowable<Option>
  showMessageDialog(Context context, String message, String positiveButton, String negativeButton) {

    return showAccentDialog(context, null, message, positiveButton, negativeButton, R.attr.colorAccent);
  }

  public static Flowable<Option>
  showTitledOkCancelDialog(Context context,
                           String title,
                           String message,
                           String positiveButton,
                           String negativeButton) {

    return showAccentDialog(context, title, message, positiveButton, negativeButton, R.attr.colorAccent);

  }

  /**
   * Cancellable two-button dialog with no cancel listener; the caller picks only the positive
   * color, and the negative button uses colorControlNormal.
   */
  public static Flowable<Option>
  showAccentDialog(Context context,
                   String title,
                   String message,
                   String positiveButton,
                   String negativeButton,
                   @AttrRes int colorAttr) {

    return buildOptionDialog(context,
                             title,
                             message,
                             positiveButton,
                             negativeButton,
                             true,
                             null,
                             colorAttr,
                             R.attr.colorControlNormal);

  }

  /**
   * Both button colors are theme attributes, resolved by ViewUtils.getThemeColor inside
   * buildOptionDialog.
   */
  public static Flowable<Option>
  showColoredDialog(
      Context context,
      String title,
      String message,
      String positiveButton,
      String negativeButton,
      @AttrRes int colorPositive,
      @AttrRes int colorNegative) {
    return buildOptionDialog(context,
                             title,
                             message,
                             positiveButton,
                             negativeButton,
                             true,
                             null,
                             colorPositive,
                             colorNegative);

  }

  /**
   * Lets the caller decide whether the dialog can be cancelled; a cancel emits no Option.
   */
  public static Flowable<Option>
  showCancelableDialog(Context context,
                       String title,
                       String message,
                       String positiveButton,
                       String negativeButton,
                       boolean cancellable) {
    return buildOptionDialog(context,
                             title,
                             message,
                             positiveButton,
                             negativeButton,
                             cancellable,
                             null,
                             R.attr.colorAccent,
                             R.attr.colorControlNormal);
  }

  /**
   * Same as showCancelableDialog, but cancelListener is told when the dialog is cancelled, the
   * only signal for that case because the Flowable stays silent.
   */
  public static Flowable<Option>
  showCancelableDialogWithListener(Context context,
                                   String title,
                                   String message,
                                   String positiveButton,
                                   String negativeButton, boolean cancellable,
                                   DialogInterface.OnCancelListener cancelListener) {
    return buildOptionDialog(context,
                             title,
                             message,
                             positiveButton,
                             negativeButton,
                             cancellable,
                             cancelListener,
                             R.attr.colorAccent,
                             R.attr.colorControlNormal);
  }

  /**
   * This is the shared two-button builder. Each button pushes exactly one Option per click, and
   * the returned Flowable buffers them.
   */
  private static Flowable<Option>
  buildOptionDialog(Context context,
                    String title,
                    String message,
                    String positiveButton,
                    String negativeButton,
                    boolean cancellable,
                    @Nullable DialogInterface.OnCancelListener cancelListener,
                    @AttrRes int colorAttrPositive,
                    @AttrRes int colorAttrNegative) {


    // A new subject per call, so each dialog returns its own stream.
    PublishSubject<Option> subject = PublishSubject.create();
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancellable)
        .setOnCancelListener(cancelListener)
        .setPositiveButton(positiveButton,
           (dialogInterface, i) -> completeWithPositiveOnConfirm(subject, dialogInterface, i))
        .setNegativeButton(negativeButton, (dlg, i) -> completeWithNegative(subject, dlg, i))
        .show();

    // Both buttons are looked up only after show(), since the dialog creates them then.
    Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

    positiveBtn.setTextColor(ViewUtils.getThemeColor(context, colorAttrPositive));
    cancelButton.setTextColor(ViewUtils.getThemeColor(context, colorAttrNegative));
    // The message view is looked up by the platform id and may be absent, hence the null check.
    TextView dialogMessageTv = dialog.findViewById(android.R.id.message);
    if (dialogMessageTv != null) {
      dialogMessageTv.setTextColor(ViewUtils.getThemeColor(context, R.attr.secondary_text_color));
    }
    // Adds 40 units of right padding; setPadding takes raw pixels, not dp.
    cancelButton.setPadding(0, 0, 40, 0);
    cancelButton.setTextAppearance(R.style.AppTheme_Button);
    positiveBtn.setTextAppearance(R.style.AppTheme_Button);

    // The first click on either button completes the stream; a cancel leaves it open with no item.
    return
        subject
            .toFlowable(BackpressureStrategy.BUFFER)
            .take(1);
  }

  /**
   * Emits NEGATIVE; AlertDialog's default button handling closes the dialog.
   */
  private static void completeWithNegative(PublishSubject<Option> subject, DialogInterface dlg, int i) {
    subject.onNext(Option.NEGATIVE);

  }

  /**
   * Shows an input dialog that stays open until the trimmed text passes StringUtils.isValidEmail,
   * then hands that text to positiveConsumer and closes.
   */
  public static void
  showPrefilledInputDialog(Context context,
                           String title,
                           String message,
                           int negativeBtn,
                           int positiveBtn,
                           Consumer<String> positiveConsumer,
                           String prefilledText) {

    // Limit 0 leaves out the counter; the 140-character filter still applies.
    MaterialEditText editText = getCommentInput(context, 0);
    if (prefilledText != null) {
      editText.setText(prefilledText);
      // Puts the cursor after the prefilled text.
      editText.setSelection(editText.getText().toString().length());
    }

    // The null positive listener is replaced on the Button view in the show listener, which
    // removes AlertDialog's automatic dismiss for that button; the negative button still just
    // closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveBtn,
           null)
        .setNegativeButton(negativeBtn, null)
        .setView(wrapEditTextWithHint(context, editText, context.getString(R.string.movement_details_cancel_comment)));

    // create() is used rather than show(), so the show listener is in place before the buttons
    // appear.
    AlertDialog dialog = builder.create();
    // The positive button only closes the dialog once a valid address was entered.
    dialog.setOnShowListener(dialogInterface ->
                                 dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                     .setOnClickListener(v -> {
                                       // Surrounding spaces are dropped before validation and
                                       // before the consumer sees the text.
                                       String text = editText.getText().toString().trim();
                                       // Empty or invalid text shakes the field and leaves the
                                       // dialog open.
                                       if (text.isEmpty() || !StringUtils.isValidEmail(text)) {
                                         ViewAnimations.INSTANCE.shakeWithZAdjustment(editText, 0);
                                       } else {
                                         try {
                                           positiveConsumer.accept(text);
                                         } catch (Exception e) {
                                           // A failing consumer is reported to CrashReporter, and
                                           // the dialog still closes.
                                           CrashReporter.INSTANCE.recordException(e);
                                         }
                                         dialog.dismiss();
                                       }
                                     }));  
    // Showing runs the show listener, which installs the validating click handler.
    dialog.show();
    TextView cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    TextView positiveBtnV = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

    cancelButton.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorAccent));
    positiveBtnV.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorAccent));
  }

  /**
   * Inflates menuRes into a popup anchored on anchorView and passes the clicked item's id to
   * itemClickConsumer.
   */
  public static void showPopupMenu(View anchorView,
                                   @MenuRes int menuRes,
                                   Map<Integer, Integer> overrides,
                                   Consumer<Integer> itemClickConsumer) {

    PopupMenu popup = new PopupMenu(anchorView.getContext(), anchorView);

    MenuInflater inflater = popup.getMenuInflater();
    Menu menu = popup.getMenu();
    // Items must be inflated before the overrides can find them by id.
    inflater.inflate(menuRes, menu);

    // overrides maps a menu item id to a string resource id for that item's title; ids not in the
    // menu are skipped, and a null map keeps the inflated titles.
    if (overrides != null) {
      Set<Entry<Integer, Integer>> entries = overrides.entrySet();
      for (Entry<Integer, Integer> entry : entries) {
        MenuItem item = menu.findItem(entry.getKey());
        if (item != null) {
          item.setTitle(anchorView.getContext().getText(entry.getValue()));
        }
      }
    }

    // Always returns true, so every click counts as handled; an exception from the consumer is
    // printed and swallowed.
    popup.setOnMenuItemClickListener(menuItem -> {
      try {
        itemClickConsumer.accept(menuItem.getItemId());
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    });
    popup.show();
  }

  /**
   * Uses the default comment hint.
   */
  public static void
  showCommentDialog(Context context, Consumer<String> positiveConsumer, String title, String message) {
    showCommentDialogWithHint(context, positiveConsumer, title, message,
        context.getString(R.string.movement_details_cancel_comment));
  }
  /**
   * Yes/No comment dialog: Yes passes the text to positiveConsumer, and No only closes the dialog.
   */
  public static void
  showCommentDialogWithHint(Context context, Consumer<String> positiveConsumer,
                      String title,
                      String message,
                      String hint) {

    MaterialEditText editText = getCommentInput(context, 140);
    AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.movement_details_cancel_yes,
           (dialog, id) -> notifyTextToYes(editText, positiveConsumer, dialog, id))
        .setNegativeButton(R.string.movement_details_cancel_no, null);
    builder.setView(wrapEditTextWithHint(context, editText, hint));
    builder.show();
  }
  
 /**
  * Input dialog with two buttons, each passing the current text to its own consumer, so the caller
  * gets the text whichever button is clicked.
  */
 public static void
  showTwoButtonInputDialog(Context context,
                           String title,
                           String message,
                           int negativeBtn,
                           int positiveBtn,
                           Consumer<String> negativeConsumer,
                           Consumer<String> positiveConsumer) {

    MaterialEditText editText = getCommentInput(context, 140);

    AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveBtn,
           (dialog, id) -> notifyTextToPositive(editText, positiveConsumer, dialog, id))
        .setNegativeButton(negativeBtn, (dialog, id) -> notifyTextToNegative(editText, negativeConsumer, dialog, id));

    builder.setView(wrapEditTextWithHint(context, editText, context.getString(R.string.movement_details_cancel_comment)));
    // The buttons exist only after show(), so they are colored here.
    AlertDialog dialog = builder.show();
    TextView cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    TextView positiveBtnV = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    cancelButton.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorAccent));
    positiveBtnV.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorAccent));
  }

  /**
   * Builds the shared multi-line, sentence-capitalized input field with theme colors and a
   * highlighting floating label.
   */
  private static MaterialEditText getCommentInput(Context context, int limit) {

    MaterialEditText editText = new MaterialEditText(context);
    editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // With wrapping instead of horizontal scrolling and no line cap, the field grows as text is
    // entered.
    editText.setHorizontallyScrolling(false);
    editText.setMaxLines(Integer.MAX_VALUE);
    // A positive limit turns on MaterialEditText's counter, set to 140.
    if (limit > 0) {
      editText.setMaxCharacters(140);
    }
    // The LengthFilter blocks typing or pasting past 140 characters, whatever the limit is.
    editText.setFilters(new InputFilter[] {
        new InputFilter.LengthFilter(140)
    });

    // Colors come from theme attributes, so the field follows the current theme.
    editText.setBaseColor(ViewUtils.getThemeColor(context, android.R.attr.textColorPrimaryInverse));
    editText.setPrimaryColor(ViewUtils.getThemeColor(context, R.attr.colorAccent));
    editText.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorControlNormal));
    editText.setHintTextColor(ViewUtils.getThemeColor(context, R.attr.colorPrimaryDark));
    // The floating label size is read in pixels from the text_size_xs dimension.
    editText.setFloatingLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_xs));
    editText.setFloatingLabelTextColor(ViewUtils.getThemeColor(context, android.R.attr.textColorPrimaryInverse));
    editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
    return editText;
  }

  /**
   * Empty text disables the button; any character enables it.
   */
  private static void setButtonEnabledByCount(Button button, Integer count) {
    button.setEnabled(count > 0);
  }

  /**
   * Shows a positive-only dialog and calls confirmCallback with null when that button is clicked.
   */
  public static void
  showConfirmCallbackDialog(Context context,
                            String title,
                            String message,
                            String positiveButton,
                            Consumer<Void> confirmCallback) {

    // Only a positive button is set, so cancelling calls nothing.
    AlertDialog dialog =
        new AlertDialog.Builder(context).setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton,
               (dlg, id) -> notifyNullResult(confirmCallback, dlg, id))
            .show();
    Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

    cancelButton.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorControlNormal));
    cancelButton.setPadding(0, 0, 40, 0);
    cancelButton.setTextAppearance(R.style.AppTheme_Button);
    positiveBtn.setTextAppearance(R.style.AppTheme_Button);
  }

  /**
   * Sets the hint and margins and wraps the field in a LinearLayout built from the given context,
   * unlike showLimitedCommentDialog, which uses the builder's themed context.
   */
  private static LinearLayout wrapEditTextWithHint(Context context, MaterialEditText editText, String hint) {
    editText.setHint(hint);
    int margin = context.getResources().getDimensionPixelSize(R.dimen.spacing_3x_large);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, margin, margin, 0);
    editText.setLayoutParams(params);
    LinearLayout highwayFrame = new LinearLayout(context);
    highwayFrame.addView(editText);
    return highwayFrame;
  }

  /**
   * Reads the text at click time and passes it on; a consumer exception is printed rather than
   * thrown out of the click handler.
   */
  private static void notifyTextResult(MaterialEditText editText, Consumer<String> consumer, DialogInterface dialog,
                                       int id) {
    String text = editText.getText().toString();
    try {
      consumer.accept(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same behavior as notifyTextResult, used by the Yes button.
   */
  private static void notifyTextToYes(MaterialEditText editText, Consumer<String> consumer, DialogInterface dialog,
                                       int id) {
    String text = editText.getText().toString();
    try {
      consumer.accept(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same behavior, for the positive button of the two-button input dialog.
   */
  private static void notifyTextToPositive(MaterialEditText editText, Consumer<String> consumer, DialogInterface dialog,
                                       int id) {
    String text = editText.getText().toString();
    try {
      consumer.accept(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Same behavior, for that dialog's negative button, so both consumers get the text.
   */
  private static void notifyTextToNegative(MaterialEditText editText, Consumer<String> consumer, DialogInterface dialog,
                                       int id) {
    String text = editText.getText().toString();
    try {
      consumer.accept(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Calls the consumer with null as the only confirmation signal; exceptions are printed.
   */
  private static void notifyNullResult(Consumer<Void> nullConsumer, DialogInterface dialog, int id) {
    try {
      nullConsumer.accept(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Emits POSITIVE; AlertDialog's default button handling then closes the dialog.
   */
  private static void completeWithPositiveOnConfirm(PublishSubject<Option> subject, DialogInterface dialog, int id) {
    subject.onNext(Option.POSITIVE);
  }
}
