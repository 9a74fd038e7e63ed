// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; card number and expiry checks done on the device:
// digits only, 12 to 19 of them, the Luhn checksum; a real month that has not passed and is at
// most 30 years away.
package com.adyen.checkout.card.util;

import com.adyen.checkout.card.api.model.Brand;
import com.adyen.checkout.card.data.ExpiryDate;

import java.util.Calendar;

public final class CardValidationUtils {

    private static final int MAX_YEARS_AHEAD = 30;

    private CardValidationUtils() {
    }

    public static CardNumberValidation validateCardNumber(String number, boolean enableLuhnCheck,
                                                          boolean isBrandSupported) {
        String digits = number == null ? "" : number.replace(" ", "");
        if (!digits.matches("[0-9]*")) {
            return CardNumberValidation.INVALID_ILLEGAL_CHARACTERS;
        }
        if (digits.length() < 12 || digits.length() > 19) {
            return CardNumberValidation.INVALID_LENGTH;
        }
        if (enableLuhnCheck && !passesLuhn(digits)) {
            return CardNumberValidation.INVALID_LUHN_CHECK;
        }
        if (!isBrandSupported) {
            return CardNumberValidation.INVALID_UNSUPPORTED_BRAND;
        }
        return CardNumberValidation.VALID;
    }

    public static FieldState<ExpiryDate> validateExpiryDate(ExpiryDate date, Brand.FieldPolicy policy) {
        boolean valid;
        if (date == null || !date.isComplete()) {
            valid = policy != Brand.FieldPolicy.REQUIRED;
        } else {
            valid = isValidAndNotExpired(date.getExpiryMonth(), date.getExpiryYear());
        }
        return new FieldState<>(date, new Validation(valid));
    }

    private static boolean isValidAndNotExpired(int month, int year) {
        if (month < 1 || month > 12 || year < 0) {
            return false;
        }
        int fullYear = year < 100 ? 2000 + year : year;
        Calendar now = Calendar.getInstance();
        int monthsFromNow = (fullYear - now.get(Calendar.YEAR)) * 12 + (month - 1 - now.get(Calendar.MONTH));
        return monthsFromNow >= 0 && monthsFromNow <= MAX_YEARS_AHEAD * 12;
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
