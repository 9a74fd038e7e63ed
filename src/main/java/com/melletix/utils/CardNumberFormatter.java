/*
 * Groups card digits in fours while typing, but only when the prefix matches one of the five
 * listed card types.
 */
package com.melletix.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.melletix.constants.CardType;

public class CardNumberFormatter implements TextWatcher {

  private boolean isFormattedCardType(String cardNumber) {
    CardType cardType = CardType.getByPrefix(cardNumber);
    return cardType == CardType.VISA
        || cardType == CardType.MASTERCARD
        || cardType == CardType.UNION_PAY
        || cardType == CardType.JCB
        || cardType == CardType.AMERICAN_EXPRESS;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    String s = editable.toString();
    if (isFormattedCardType(s)) {
      String enteredText = s.replaceAll("\\D", "");
      // Strips all non-digits, then puts a space after each four-digit group that has another
      // digit after it: "411111" becomes "4111 11".
      String formattedText = enteredText.replaceAll("(\\d{4})(?=\\d)", "$1 ");
      // The replace runs afterTextChanged again; on that pass the text already equals its
      // formatted form, so this check ends the loop.
      if (!s.equals(formattedText)) {
        editable.replace(0, s.length(), formattedText);
      }
    }
  }
}
