package web;

import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.melletix.data.model.settings.CookieSettings;

/**
 * Puts the cookie the backend names in its cookie settings into the WebView cookie store before a
 * page of that domain is loaded.
 */
public final class WebCookieManager {

  private static final WebCookieManager INSTANCE = new WebCookieManager();

  public static WebCookieManager getInstance() {
    return INSTANCE;
  }

  private WebCookieManager() {
  }

  /**
   * Settings without a domain or a name set nothing.
   */
  public void setCookies(@Nullable CookieSettings cookieSettings) {
    if (cookieSettings == null || cookieSettings.getDomain() == null || cookieSettings.getName() == null) return;
    final CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // A domain cookie (".example.com") is set through the URL of the domain itself.
    final String host = cookieSettings.getDomain().startsWith(".") ? cookieSettings.getDomain().substring(1) : cookieSettings.getDomain();
    final String url = (cookieSettings.getSecure() ? "https://" : "http://") + host;
    cookieManager.setCookie(url, cookieSettings.getName() + "; Domain=" + cookieSettings.getDomain()
        + (cookieSettings.getSecure() ? "; Secure" : ""));
    cookieManager.flush();
  }
}
