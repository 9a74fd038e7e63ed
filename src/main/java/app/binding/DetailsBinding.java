package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the keypad's thirteen keys: digits 0-9 and the comma as text, backspace and
 * fingerprint as images. A subclass must pass them in this exact declared sequence. Swapping two
 * TextView arguments still compiles but binds the wrong view.
 */
public abstract class DetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView key0;

  @NonNull
  public final TextView key1;

  @NonNull
  public final TextView key2;

  @NonNull
  public final TextView key3;

  @NonNull
  public final TextView key4;

  @NonNull
  public final TextView key5;

  @NonNull
  public final TextView key6;

  @NonNull
  public final TextView key7;

  @NonNull
  public final TextView key8;

  @NonNull
  public final TextView key9;

  @NonNull
  public final TextView keyComma;

  @NonNull
  public final ImageView keyBackspace;

  @NonNull
  public final ImageView keyFingerprint;

  protected DetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView key0, TextView key1,
      TextView key2, TextView key3, TextView key4,
      TextView key5, TextView key6, TextView key7,
      TextView key8, TextView key9, TextView keyComma,
      ImageView keyBackspace, ImageView keyFingerprint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyComma = keyComma;
    this.keyBackspace = keyBackspace;
    this.keyFingerprint = keyFingerprint;
  }
}
