/*
 * Static string helpers: compact number suffixes, phone formatting through libphonenumber, string
 * resources looked up by name, a substring search that skips wildcard characters, and phone,
 * email, blank and accent checks. Each method stands alone, and both validators reuse
 * isNullOrEmpty.
 */
package com.melletix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.Objects;
import java.util.regex.Pattern;

public class StringUtils {

    public static String abbreviateNumber(double num) {
        NumberFormat format = new DecimalFormat("#,###.#");
        // values below 1 (including 0) use the unsuffixed form
        int power = Math.max(0, (int) StrictMath.log10(num) / 3);
        // The power picks a suffix from " kmbt", so power 0 appends a space. Example: 1234567 has
        // log10 6.09, so power is 2 and 1.234567 formats as "1.2", giving "1.2m"; 999 gives "999
        // ".
        String result = format.format(num / Math.pow(10, power * 3)) + " kmbt".charAt(power);
        // Longer results lose their fraction by cutting, not rounding: 123456789 gives "123.5m",
        // then "123m".
        if(result.length() > 4) {
            result = result.replaceAll("\\.[0-9]+", "");
        }
        return result;
    }

    public static String formatPhoneNumber(String phone, String countryCode) {
        if (phone != null && phone.length() > 1) {
            try {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, countryCode);
                // National format applies only when the parsed number's region equals countryCode;
                // a number carrying another dialing code, such as a "+44" prefix with "US", is
                // formatted internationally.
                PhoneNumberUtil.PhoneNumberFormat format = Objects.equals(phoneUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode()), countryCode)
                        ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                        : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
                return phoneUtil.format(phoneNumber, format);
            } catch (NumberParseException ignored) {
            }
        }
        // Null, one-character and unparseable input come back unchanged.
        return phone;
    }

    public static String getStringByName(Context context, String name) {
        if (name == null || name.isEmpty()) return "";
        String packageName = context.getPackageName();
        // getIdentifier yields 0 for an unknown name; getString(0) then throws NotFoundException,
        // which is caught so the method returns an empty string.
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Finds target in source while skipping WILDCARD characters in source, and returns {start,
     * wildcards skipped}, with -1 as start when nothing matches.
     */
    public static int[] indexOfPattern(String source, String target, char WILDCARD) {
        if (target.length() == 0) return new int[]{0, 0};
        final int lengthDifference = source.length() - target.length();
        char charToMatch = target.charAt(0);
        int outerIndex, innerIndex, targetIndex, sourceIndex, count = 0;
        for (outerIndex = 0; outerIndex <= lengthDifference; outerIndex++) {
            if (source.charAt(outerIndex) != charToMatch) {
                while (++outerIndex <= lengthDifference && source.charAt(outerIndex) != charToMatch)
                    ;
            }
            if (outerIndex <= lengthDifference) {
                count = 0;
                innerIndex = outerIndex + 1;
                if (innerIndex < source.length() && source.charAt(innerIndex) == WILDCARD) {
                    innerIndex = outerIndex + 2;
                    count++;
                }
                // sourceIndex is where the match must end; each wildcard pushes it one further,
                // since it uses up a source character without a target one. The loop stops on a
                // mismatch, at the end of source, or on reaching sourceIndex.
                for (
                        sourceIndex = target.length() + innerIndex - 1, targetIndex = 1;
                        innerIndex < sourceIndex && innerIndex < source.length() && (
                                targetIndex < target.length() && source.charAt(innerIndex) == target.charAt(targetIndex)
                                        || source.charAt(innerIndex) == WILDCARD
                        );
                ) {
                    if (source.charAt(innerIndex) ==     WILDCARD) {
                        count++;
                        sourceIndex++;
                        innerIndex++;
                    } else {
                        innerIndex++;
                        targetIndex++;
                    }
                }

                // Example with '-' as WILDCARD, source "a-bc", target "abc": the first wildcard
                // moves innerIndex to 2 and sourceIndex becomes 4, then b and c bring innerIndex
                // to 4, giving {0, 1}.
                if (innerIndex == sourceIndex) return new int[]{outerIndex, count};
            }
        }

        return new int[]{-1, count};
    }

    @Deprecated
    public static boolean isNullOrEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(final String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && !isNullOrEmpty(String.valueOf(phone)) && Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean isValidEmail(CharSequence email) {
        Pattern endWithTLDPattern = Pattern.compile("\\.[a-zA-Z0-9]{2,}$");
        return
                email != null
                        && !isNullOrEmpty(String.valueOf(email))
                        && Patterns.EMAIL_ADDRESS.matcher(email).matches()
                        && endWithTLDPattern.matcher(email).find();
    }

    /**
     * NFD splits accented letters into base letter plus combining mark, the marks are stripped,
     * and the result is lowercased: "Élan" becomes "elan".
     */
    public static String removeAccents(String value) {
        return Normalizer
                .normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase();
    }
}
