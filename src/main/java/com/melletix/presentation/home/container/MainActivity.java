package com.melletix.presentation.home.container;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.BaseActivity;

import com.melletix.R;

public class MainActivity extends BaseActivity {

  private BackPressListener backPressListener;
  private boolean rotated;

  /**
   * Adds only the index extra and no task flags, so the activity opens on top of the caller's
   * current task.
   */
  public static Intent createIndexIntent(Context context, String index) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("arg.index", index);
    return intent;
  }

  /**
   * Clears the existing task so this activity becomes its only root, carrying both the message and
   * the index extras.
   */
  public static Intent createMessageIntent(Context context, String message, String index) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("arg.message", message);
    intent.putExtra("arg.index", index);
    return intent;
  }

  /**
   * Opens home on the given tab key (the same "arg.index" extra as createIndexIntent).
   */
  public static Intent createTabIntent(Context context, String tab) {
    return createIndexIntent(context, tab);
  }

  /**
   * The start of the app: clears the task so home becomes its root. A tab key wins; otherwise the
   * route (a home key such as "feed/world" or "settings") is handed on as the key to show.
   */
  public static Intent createLaunchIntent(Context context, @Nullable String tab, @Nullable String route) {
    Intent intent = createIndexIntent(context, tab != null ? tab : route);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  public void setBackPressListener(BackPressListener backPressListener) {
    this.backPressListener = backPressListener;
  }

  @Override public void onBackPressed() {
    // The listener handles back first; default back handling runs only when no listener is set or
    // it returns false.
    if (backPressListener == null || !backPressListener.handleBackPress()) {
      super.onBackPressed();
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Flips on every configuration change, so two changes in a row bring it back to false.
    rotated = !rotated;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
  }

  @Override public void supportFinishAfterTransition() {
    // While rotated is set, the return transition is skipped and the activity just finishes.
    if (rotated) finish();
    else super.supportFinishAfterTransition();
  }

  interface BackPressListener {
    boolean handleBackPress();
  }
}
