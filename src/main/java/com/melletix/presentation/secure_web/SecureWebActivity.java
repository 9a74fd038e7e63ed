/*
 * Hosts the secure web fragment and routes back presses to it. createIntent packs the title, web
 * view info, cookie settings and the 3DS flag into extras, which the fragment reads straight from
 * this activity's intent. A back press is forwarded to the fragment in R.id.fragment; if that
 * lookup, cast or call throws, the error is logged and the screen closes as cancelled.
 */
package com.melletix.presentation.secure_web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import com.melletix.R;
import com.melletix.data.model.credit_cards.WebViewInfo;
import com.melletix.data.model.settings.CookieSettings;

public class SecureWebActivity extends BaseActivity {

  public static Intent createIntent(Context context, String title, WebViewInfo info, CookieSettings cookieSettings, boolean is3DsChallenge) {
    final Intent intent = new Intent(context, SecureWebActivity.class);
    final Bundle args = new Bundle();
    args.putString("arg.title", title);
    args.putSerializable("arg.webview", info);
    args.putSerializable("arg.web.cookie_settings", cookieSettings);
    args.putBoolean("arg.3ds_challenge", is3DsChallenge);
    intent.putExtras(args);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_process);
  }

  /**
   * Shared cancel path, also reached from the fragment's closeScreen; the result is set to
   * RESULT_CANCELED after the default back handling runs.
   */
  public void finishAsCancelled() {
    super.onBackPressed();
    setResult(Activity.RESULT_CANCELED);
  }

  @Override
  public void onBackPressed() {
    try {
      final SecureWebFragment secureWebFragment = (SecureWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
      secureWebFragment.onBackRequested();
    } catch (Throwable throwable) {
      logError(throwable);
      finishAsCancelled();
    }
  }
}
