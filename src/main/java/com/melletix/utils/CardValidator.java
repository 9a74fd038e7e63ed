/*
 * Static checks for card entry fields: a Luhn checksum, CVV length and PAN pattern per CardType,
 * and an MM/YY expiry that must fall between the current month and 20 years ahead.
 */
package com.melletix.utils;

import com.melletix.constants.CardType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CardValidator {

  private static List<String> validMonths = Collections.unmodifiableList(new ArrayList<String>() {{
    add("01");
    add("02");
    add("03");
    add("04");
    add("05");
    add("06");
    add("07");
    add("08");
    add("09");
    add("10");
    add("11");
    add("12");
  }});

  /**
   * Walks the digits right to left, doubling every second one and folding results over 9 (16
   * becomes 7); "18" gives 8 + 2 = 10, so it passes. Any non-digit character returns false.
   */
  public static boolean
  isLuhnValid(String pan) {


    if (StringUtils.isNullOrEmpty(pan)) {
      return false;
    }

    int cardNumberLength = pan.length();

    int sum = 0;
    boolean alternate = false;
    for (int i = cardNumberLength - 1; i >= 0; i--) {
      String number = pan.substring(i, i + 1);
      int n;
      try {
        n = Integer.parseInt(number);
      } catch (NumberFormatException e) {
        e.printStackTrace();
        return false;
      }
      if (alternate) {
        n *= 2;
        if (n > 9) {
          n = (n % 10) + 1;
        }
      }
      sum += n;
      alternate = !alternate;
    }
    return (sum % 10 == 0);
  }

  public static boolean
  isCvvValid(CardType cardType, String cvv) {
    return (!StringUtils.isNullOrEmpty(cvv) && cardType != CardType.UNKNOWN && cvv.length() == cardType.getCvvSize());
  }

  public static boolean
  isExpiryValid(String expiryDate) {
    if (StringUtils.isNullOrEmpty(expiryDate) || !expiryDate.contains("/")) {
      return false;
    }
    String[] expiryParts = expiryDate.split("/");
    return (expiryParts.length == 2
        && isValidMonth(expiryParts[0])
        && isYearMonthInRange(expiryParts[1], expiryParts[0]));
  }

  public static boolean
  isValidMonth(String month) {

    // Only the two-digit strings "01" to "12" are accepted, so "1" fails.
    return !StringUtils.isNullOrEmpty(month)
        && validMonths.contains(month);

  }

  static boolean
  isYearMonthInRange(String year, String month) {

    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date());
      int currentYear = calendar.get(Calendar.YEAR);
      int currentMonth = calendar.get(Calendar.MONTH);

      // A two-digit year is read as a year in the 2000s: "30" gives 2030.
      int twentyCentury = Integer.valueOf("20" + year);

      int m = Integer.valueOf(month);

      return isValidMonth(month)
          && twentyCentury >= currentYear
          && twentyCentury - currentYear <= 20
          && (currentYear != twentyCentury || m > currentMonth);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return false;
    }
  }

  public static boolean
  isPanValid(CardType cardType, String pan) {
    // Besides matching the type's regex, the PAN must have at least 15 characters.
    return (!StringUtils.isNullOrEmpty(pan)
        && cardType != CardType.UNKNOWN
        && pan.matches(cardType.getPanRegex())
        && pan.length() >= 15);
  }

}
