package web;

/**
 * Whether a web view may let through the one pinned certificate it knows on an SSL error
 * (SecureWebViewHelper checks host and fingerprint itself).
 */
public final class SslTrustConfig {

  private SslTrustConfig() {
  }

  public static boolean isPinnedCertAllowed() {
    return true;
  }
}
