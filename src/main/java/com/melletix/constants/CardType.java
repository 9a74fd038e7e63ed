/*
 * Maps each card brand to its display name, brand code, two PAN patterns, size limits and drawable
 * ids, and works out a brand from a typed name or a partial card number. getByPrefix and getByName
 * both walk the constants in declaration order and fall back to UNKNOWN, so where patterns
 * overlap, the constant declared first wins.
 */
package com.melletix.constants;

import com.melletix.R;
import com.melletix.utils.StringUtils;

public enum CardType {

    /**
     * Each prefix pattern ends in \d+ and is checked with String.matches, which must cover the
     * whole input, so at least one digit past the brand prefix is needed: "4" gives UNKNOWN while
     * "41" gives VISA.
     */
    VISA("Visa", "visa", "^4\\d+", "^4(\\d{12}|\\d{15}|\\d{18})$", 19, 3, R.drawable.card_visa, R.drawable.card_cvv),
    AMERICAN_EXPRESS("American Express", "amex", "^3[47]\\d+", "^3[47]\\d{13}$", 15, 4, R.drawable.card_amex, R.drawable.card_cvv_amex),
    UNION_PAY("Union Pay", "unionpay", "^62\\d+", "^62(\\d{14,17})$", 19, 3, R.drawable.card_union_pay, R.drawable.card_cvv),
    MASTERCARD("MasterCard", "mc", "^(5[1-5]\\d{2}|222[1-9]|22[3-9][0-9]|2[3-6]\\d{2}|27[01][0-9]|2720)\\d+", "^(5[1-5]\\d{2}|222[1-9]|22[3-9][0-9]|2[3-6]\\d{2}|27[01][0-9]|2720)\\d{12}$", 16, 3, R.drawable.card_mastercard, R.drawable.card_cvv),
    JCB("JCB", "jcb", "^35(2[89]|[3-8]\\d)\\d+", "^35(2[89]|[3-8]\\d)\\d{12,15}$", 19, 3, R.drawable.card_jcb, R.drawable.card_cvv),
    DISCOVER("Discover Card", "discover", "^6(011|4[4-9]\\d|5\\d{2})\\d+", "^6(011|4[4-9]\\d|5\\d{2})\\d{12,15}$", 19, 3, R.drawable.card_discover, R.drawable.card_cvv),
    DINERS_CLUB_INTERNATIONAL("Diners Club International", "diners", "^3(0([0-5]\\d|95)|(8|9)\\d{2}|6\\d?\\d?)\\d+", "^3(0([0-5]\\d|95)|(8|9)\\d{2}|6\\d?\\d?)\\d{12,15}$", 19, 3, R.drawable.card_diners, R.drawable.card_cvv),
    /**
     * The negative lookahead keeps numbers in the 62 and Discover ranges out of the 6 branch here;
     * those brands are also tested earlier in the order.
     */
    MAESTRO("Maestro", "maestro", "^(5(0|[6-8])|6(?!((2\\d{14,17})|((011|4[4-9]\\d|5\\d{2})\\d+)))\\d)\\d+", "^(5(0|[6-8])|6(?!((2\\d{14,17})|((011|4[4-9]\\d|5\\d{2})\\d{12,15})))\\d)\\d{10,17}$", 19, 3, R.drawable.card_maestro, R.drawable.card_cvv),
    /**
     * NEW and GPAY share the same patterns, so getByPrefix("NEW") returns NEW, the earlier
     * constant.
     */
    NEW("NEW", "NEW", "^NEW", "^NEW", 19, 4, R.drawable.card_new, R.drawable.card_cvv),
    GPAY("Google Pay", "Google Pay", "^NEW", "^NEW", 19, 4, R.drawable.tx_google_pay, R.drawable.tx_google_pay),

    UNKNOWN("Unknown", "Unknown", "^UNKNOWN", "^UNKNOWN", 19, 4, R.drawable.card_generic, R.drawable.card_cvv),;

    private final String givenName;
    private final String cardBrand;
    private final String panPrefixRegex;
    private final String panRegex;
    private final int maxPanSize;
    private final int cvvSize;
    private final int imgRes;
    private final int cvvRes;

    CardType(String givenName, String cardBrand, String panPrefixRegex, String panRegex, int maxPanSize, int cvvSize, int imgRes, int cvvRes) {
        this.givenName = givenName;
        this.cardBrand = cardBrand;
        this.panPrefixRegex = panPrefixRegex;
        this.panRegex = panRegex;
        this.maxPanSize = maxPanSize;
        this.cvvSize = cvvSize;
        this.imgRes = imgRes;
        this.cvvRes = cvvRes;
    }

    /**
     * Compares with givenName, not cardBrand, ignoring case: "VISA" gives VISA but "amex" gives
     * UNKNOWN. A null argument throws NullPointerException, since equalsIgnoreCase is called on
     * it.
     */
    public static CardType getByName(String givenName) {
        for (CardType item : CardType.values()) {
            if (givenName.equalsIgnoreCase(item.getGivenName())) return item;
        }
        return UNKNOWN;
    }

    public static CardType getByPrefix(String panPrefix) {
        if (StringUtils.isNullOrEmpty(panPrefix)) return UNKNOWN;
        // Only spaces are removed before matching, so "6011 1234" becomes "60111234", misses every
        // brand before it and first matches DISCOVER.
        String originalPanPrefix = panPrefix.replace(" ", "");
        for (CardType item : CardType.values()) {
            if (originalPanPrefix.matches(item.getPanPrefixRegex())) return item;
        }
        return UNKNOWN;
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    public int getCvvRes() {
        return this.cvvRes;
    }

    public int getCvvSize() {
        return this.cvvSize;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public int getImgRes() {
        return this.imgRes;
    }

    public int getMaxPanSize() {
        return this.maxPanSize;
    }

    public String getPanPrefixRegex() {
        return this.panPrefixRegex;
    }

    public String getPanRegex() {
        return this.panRegex;
    }
}
