/*
 * Shows a card page in a WebView, optionally as a 3-D Secure challenge, and reports the outcome to
 * the calling activity. onCreateView reads the activity's intent extras and inflates the binding.
 * onActivityCreated then sets up the WebView through SecureWebViewHelper, loads the URL and passes
 * the 3DS flag to the presenter. For a 3DS challenge, each main-frame request runs a script that
 * gathers browser data, which is merged with locale and display data and sent to the presenter.
 * Back presses from the activity and the nav bar both go to the presenter, and the fragment
 * implements the presenter's view callbacks.
 */
package com.melletix.presentation.secure_web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.analytics.CrashReporter;
import app.base.CachedViewFragment;
import app.binding.WebPageBinding;
import app.rx.RxLifecycleKt;
import web.WebCookieManager;

import com.google.gson.Gson;
import com.melletix.R;
import com.melletix.data.model.credit_cards.WebViewInfo;
import com.melletix.data.model.secure_web.WebviewBrowserInfo;
import com.melletix.data.model.secure_web.WebviewInfoResponse;
import com.melletix.data.model.settings.CookieSettings;
import com.melletix.utils.DateUtilsKtKt;
import com.melletix.utils.DialogManager;
import com.melletix.utils.IconUtils;
import com.melletix.utils.StringUtils;

import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

public class SecureWebFragment extends CachedViewFragment<SecureWebPresenter> implements SecureWebPresenter.PresenterView {
  /**
   * Created when the fragment is constructed, with this fragment as its view, so it exists before
   * any lifecycle callback uses it.
   */
  private SecureWebPresenter presenter = SecureWebPresenter.Companion.create(this);
  WebPageBinding binding;

  /**
   * Filled by readArguments; when it is null or has no URL, setupWebView still titles the nav bar
   * but loads nothing.
   */
  WebViewInfo webViewInfo;
  private CookieSettings cookieSettings;
  private String title;
  /**
   * False when the extra is absent; it gates request interception and is passed to the presenter
   * on back and on device check.
   */
  private boolean is3dsChallenge;

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {
    // The nav bar back button takes the same presenter path as the hardware back press.
    binding.navBar.addLeftBackButton(R.color.verse_main, this::onRetryRequested);
    binding.navBar.setTitle(title);
    if (webViewInfo != null && webViewInfo.getUrl() != null) {
      WebCookieManager.getInstance().setCookies(cookieSettings);
      new SecureWebViewHelper(binding.webView, new SecureWebViewHelper.WebViewListener() {
        @Override public boolean shouldOverrideUrl(WebView view, String url) {
          // Returning false lets the WebView load the URL itself.
          if (StringUtils.isNullOrEmpty(url)) return false;

          if (url.startsWith("mailto:")) {
            final MailTo mailTo = MailTo.parse(url);
            if (mailTo.getTo() == null) CrashReporter.INSTANCE.logMessage("Mail scheme without *to* :" + url);
            // A mailto link without a recipient falls back to the support address, and a missing
            // subject, cc or body becomes an empty string, so sendEmail never gets null.
            final String to = mailTo.getTo() == null ? getString(R.string.support_mail) : mailTo.getTo();
            final String subject = mailTo.getSubject() == null ? "" : mailTo.getSubject();
            final String cc = mailTo.getCc() == null ? "" : mailTo.getCc();
            final String body = mailTo.getBody() == null ? "" : mailTo.getBody();
            getLogoutManager().sendEmail(getBaseActivity(), to, subject, cc, body);
            // The link is consumed by returning true and the current page is reloaded.
            view.reload();
            return true;
          } else if (url.startsWith("tel:")) {
            presenter.onTelUrl(url);
            view.reload();
            return true;
          } else if (url.startsWith("joinverse://share")) {
            final Uri uri = Uri.parse(url);
            final String subject = uri.getQueryParameter("subject") == null ? "" : uri.getQueryParameter("subject");
            final String body = uri.getQueryParameter("body") == null ? "" : uri.getQueryParameter("body");
            getLogoutManager().share(getBaseActivity(), subject, body);
            view.reload();
            return true;
          } else if (webViewInfo != null && !StringUtils.isNullOrEmpty(webViewInfo.getFinishUrl())) {
            if (url.startsWith(webViewInfo.getFinishUrl())) {
              getBaseActivity().setResult(Activity.RESULT_OK);
              getBaseActivity().finish();
            }
          }
          return false;
        }

        @Override public void onRequestIntercepted(WebView view, WebResourceRequest request) {
          // This callback comes from shouldInterceptRequest, which WebView runs off the UI thread,
          // so the script call is posted to the UI thread where WebView methods must run.
          if (is3dsChallenge) {
            final Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null) {
              getBaseActivity().runOnUiThread(() -> applyRequestHeaders(view, requestHeaders));
            }
          }
        }

        private void applyRequestHeaders(WebView view, Map<String, String> requestHeaders) {
          // Only the main-frame request's Accept header is kept; it becomes part of the browser
          // info sent to the presenter.
          requestBrowserInfo(view, requestHeaders.get("Accept"));
        }

        @Override public void onPageFinished2() {
          binding.progressBar.setVisibility(View.GONE);
        }
      }).setupWebView();
      // Appends the night flag with the right separator: a URL ending in /pay becomes
      // /pay?night=false, and /pay?id=7 becomes /pay?id=7&night=true in dark mode.
      final StringBuilder buff = new StringBuilder(webViewInfo.getUrl());
      buff.append((!webViewInfo.getUrl().contains("?") ? "?" : "&") + "night=" + (IconUtils.INSTANCE.isDarkMode() ? "true" : "false"));
      final String method = webViewInfo.getMethod();
      // Only the exact string "POST" posts the body, encoded with the platform default charset;
      // any other method, including lowercase "post", loads with GET.
      if (method != null && "POST".equals(method)) {
        binding.webView.postUrl(buff.toString(), webViewInfo.getPostData().getBytes());
      } else {
        binding.webView.loadUrl(buff.toString());
      }
    }
  }

  /**
   * evaluateJavascript hands back the script's string as a JSON string literal, so backslashes are
   * removed and the outer quotes cut off, e.g. "{\"colorDepth\":24}" becomes {"colorDepth":24}
   * before Gson parses it.
   */
  private void onBrowserInfoReceived(String acceptHeader, String result) {
    // The script result arrives as an escaped, quoted JSON string
    result = result.replace("\\", "");
    result = result.substring(1, result.length() - 1);
    Gson gson = new Gson();
    final WebviewInfoResponse response = gson.fromJson(result, WebviewInfoResponse.class);
    sendBrowserInfo(acceptHeader, response);
  }

  /**
   * Merges the script values with the Accept header, the default locale's language tag, the
   * display's pixel width and height and the zone offset in minutes, all as strings, and hands the
   * result to the presenter.
   */
  private void sendBrowserInfo(String acceptHeader, WebviewInfoResponse response) {
    final String language = Locale.getDefault().toLanguageTag();
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    final String screenWidth = String.valueOf(displayMetrics.widthPixels);
    final String screenHeight = String.valueOf(displayMetrics.heightPixels);
    final String timeOffset = String.valueOf(DateUtilsKtKt.currentZoneOffsetMinutes());
    final WebviewBrowserInfo info = new WebviewBrowserInfo(response.getUserAgent(), acceptHeader, screenWidth,
        screenHeight, String.valueOf(response.getColorDepth()), response.getJavaEnabled(), true, language, timeOffset);
    presenter.checkDeviceInfo(info);
  }

  /**
   * The script builds an object from navigator and screen values and returns it serialized with
   * JSON.stringify, which onBrowserInfoReceived then unwraps.
   */
  private void requestBrowserInfo(WebView webView, String acceptHeader) {
    final String script = "(function() {\n" + "  var object = Object();\n" + "  object.userAgent = navigator.userAgent;\n"
        + "  object.javaEnabled = navigator.javaEnabled();\n" + "  object.colorDepth = window.screen.colorDepth;\n"
        + "  return JSON.stringify(object);\n" + "})();";
    webView.evaluateJavascript(script, result -> onBrowserInfoReceived(acceptHeader, result));
  }

  /**
   * Matches the Kotlin Unit-returning callback that addLeftBackButton takes and does the same as
   * onBackRequested.
   */
  private Unit onRetryRequested() {
    presenter.onWebviewBack(is3dsChallenge);
    return null;
  }

  @Override public SecureWebPresenter getPresenter() {
    return presenter;
  }

  /**
   * Called from SecureWebActivity.onBackPressed.
   */
  public void onBackRequested() {
    presenter.onWebviewBack(is3dsChallenge);
  }

  @Override public void proceedAfterDeviceCheck() {
    showAmountScreenTitle("3ds_webview");
  }

  /**
   * The dialog result goes to onExitDialogResult and errors go to showFatalError; the subscription
   * is added to the fragment's disposables so it is tied to the fragment's lifecycle.
   */
  public void showExitDialog() {
    RxLifecycleKt.addTo(DialogManager.showCancelableDialogWithListener(getContext(), getString(R.string.three_ds_exit_dialog_warning_title),
        getString(R.string.three_ds_exit_dialog_description), getString(R.string.three_ds_exit_dialog_ok),
        getString(R.string.three_ds_exit_dialog_cancel), true, DialogInterface::dismiss)
        .subscribe(this::onExitDialogResult, this::showFatalError), getDisposables());
  }

  /**
   * Steps back through the page history; on the first page it asks before leaving.
   */
  @Override public void goBackInWebView() {
    if (binding.webView.canGoBack()) binding.webView.goBack();
    else showExitDialog();
  }

  @Override public void openDialer(String num) {
    getLogoutManager().callPhone(getBaseActivity(), num);
  }

  private void onExitDialogResult(DialogManager.Option option) {
    // The presenter gets true when the dialog's NEGATIVE option was chosen and false for any other
    // option.
    final boolean positive = option == DialogManager.Option.NEGATIVE;
    presenter.onThreeDsCancel(positive);
  }

  /**
   * Hands the URL to the logout manager's openWebPage instead of loading it in this WebView.
   */
  public void openDeviceDataCollectionUrl(String deviceDataCollectionUrl) {
    getLogoutManager().openWebPage(getBaseActivity(), deviceDataCollectionUrl);
  }

  /**
   * If the host activity is not a SecureWebActivity, the cast throws, the error is logged and the
   * screen stays open.
   */
  @Override public void closeScreen() {
    try {
      final SecureWebActivity sWeb = (SecureWebActivity) getBaseActivity();
      sWeb.finishAsCancelled();
    } catch (Throwable throwable) {
      logError(throwable);
    }
  }

  /**
   * The keys match those written by SecureWebActivity.createIntent.
   */
  private void readArguments(Bundle b) {
    title = b.getString("arg.title");
    webViewInfo = (WebViewInfo) b.getParcelable("arg.webview");
    cookieSettings = (CookieSettings) b.getParcelable("arg.web.cookie_settings");
    is3dsChallenge = b.getBoolean("arg.3ds_challenge", false);
  }

  /**
   * setupWebView needs the binding, which onCreateView has already inflated by this point.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupWebView();
    presenter.onDeviceChecked(is3dsChallenge);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Arguments come from the activity's intent extras, not from the fragment's own arguments.
    final Bundle extras = getBaseActivity().getIntent().getExtras();
    readArguments(extras);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_secure, container, false);
    return binding.getRoot();
  }
}
