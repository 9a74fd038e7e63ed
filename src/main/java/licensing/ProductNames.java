/*
 * Maps a numeric product id to the product name that CheckRequest places in status requests.
 */
package licensing;

public final class ProductNames {
    public static String productName(int productId) {
        if (productId == 1) {
            return "Pdf417Mobi";
        }
        if (productId == 2) {
            return "PhotoPay";
        }
        if (productId == 3) {
            return "BlinkID";
        }
        if (productId == 4) {
            return "BlinkInput";
        }
        if (productId == 5) {
            return "BlinkCard";
        }
        if (productId == 6) {
            return "DocumentVerification";
        }
        if (productId == 7) {
            return "Liveness";
        }
        if (productId == 8) {
            return "MicroblinkCore";
        }
        if (productId == 9) {
            return "InvalidProduct";
        }
        // Any id outside 1 to 9 reaches this line. Throwing null raises a NullPointerException, so
        // the caller gets an exception instead of a name.
        throw null;
    }
}
