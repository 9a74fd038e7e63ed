/*
 * Configures a WebView for the secure flow and relays its events to a WebViewListener. The
 * constructor only stores the view and the listener. setupWebView installs a WebViewClient that
 * forwards page-finished, main-frame request and URL-override events, uses a default
 * WebChromeClient, enables JavaScript, and turns off long press and haptic feedback. An SSL error
 * is passed only for one host whose certificate's SHA-256 fingerprint matches a stored value and
 * only when SslTrustConfig allows it; each decision is logged with the fingerprint.
 */
package com.melletix.presentation.secure_web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.analytics.CrashReporter;
import web.SslTrustConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SecureWebViewHelper {
  interface WebViewListener {
    void onPageFinished2();

    boolean shouldOverrideUrl(WebView view, String url);

    void onRequestIntercepted(WebView view, WebResourceRequest request);
  }

  /**
   * Receives every forwarded event; the fragment's listener hides the progress bar, handles
   * special links and starts the 3DS browser-info capture.
   */
  protected final WebViewListener listener;

  public SecureWebViewHelper(WebView webView, WebViewListener listener) {
    this.webView = webView;
    this.listener = listener;
  }

  /**
   * The width is two hex digits per byte, so leading zeros are kept: the bytes 0x0A 0xFF give the
   * format %04X and the result 0AFF, and a 32-byte digest always gives 64 characters.
   */
  private String toHexString(byte[] bytes) {
    final String formatString = "%0" + (bytes.length * 2) + "X";
    return String.format(formatString, new BigInteger(1, bytes));
  }

  /**
   * Reads the encoded certificate bytes that SslCertificate.saveState stores under this key in its
   * bundle.
   */
  private byte[] encodeCertificate(SslCertificate cert) {
    final Bundle bundle = SslCertificate.saveState(cert);
    return bundle.getByteArray("x509-certificate");
  }

  /**
   * Returns null when the runtime has no SHA-256 digest.
   */
  private byte[] sha256(byte[] certData) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.reset();
      return digest.digest(certData);
    } catch (NoSuchAlgorithmException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  @SuppressLint("SetJavaScriptEnabled") void setupWebView() {
    webView.setWebViewClient(new WebViewClient() {

      @Override public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }

      // Forwarded after the default handling; the fragment's listener hides the progress bar here.
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished2();
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @TargetApi(Build.VERSION_CODES.M) @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
      }

      // The fingerprint is computed before the decision so that both branches can log it.
      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        final Uri uri = Uri.parse(error.getUrl());
        final String hostName = uri.getHost();
        final byte[] certBytes = encodeCertificate(error.getCertificate());
        final byte[] sha256cert = sha256(certBytes);
        final String fingerPrint = toHexString(sha256cert);
        // Only the pinned certificate of the payment gateway host is let through
        if (SslTrustConfig.isPinnedCertAllowed() && "sis.redsys.es".equalsIgnoreCase(hostName) && "5ECDFBF89AEA7EB2CF946B1E7E2FA89D506202D1F1E21FB3EE07AF6F59EA1667".equalsIgnoreCase(fingerPrint)) {
          handler.proceed();
          CrashReporter.INSTANCE.logMessage("Allowing Trusted cert: " + error.toString() + " fingerprint: " + fingerPrint);
        } else {
          // The default WebViewClient handling cancels the load.
          super.onReceivedSslError(view, handler, error);
          CrashReporter.INSTANCE.logMessage("Not allowing cert: " + error.toString() + " fingerprint: " + fingerPrint);
        }
      }

      // Only main-frame requests reach the listener; the default response is still returned, so
      // the WebView loads the request normally.
      @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request.isForMainFrame()) listener.onRequestIntercepted(view, request);
        return super.shouldInterceptRequest(view, request);
      }

      // The listener is asked first; only when it returns false does the default decide.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return listener.shouldOverrideUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
      }
    });

    webView.setWebChromeClient(new WebChromeClient());
    webView.getSettings().setJavaScriptEnabled(true);

    // Long presses are consumed, so the page shows no selection or context menu.
    webView.setOnLongClickListener(v -> true);

    webView.setLongClickable(false);
    webView.setHapticFeedbackEnabled(false);
  }

  private final WebView webView;
}
