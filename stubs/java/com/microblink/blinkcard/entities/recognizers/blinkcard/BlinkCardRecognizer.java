// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; the recognizer keeps what
// to read and an empty result.
package com.microblink.blinkcard.entities.recognizers.blinkcard;

import com.microblink.blinkcard.entities.recognizers.Recognizer;
import com.microblink.blinkcard.results.date.DateResult;

public class BlinkCardRecognizer extends Recognizer<BlinkCardRecognizer.Result> {

    private final Result result = new Result();
    private boolean extractCvv = true;
    private boolean extractOwner = true;
    private boolean extractIban = true;
    private boolean extractExpiryDate = true;
    private boolean returnFullDocumentImage;

    @Override
    public Result getResult() {
        return result;
    }

    public void setExtractCvv(boolean extract) {
        extractCvv = extract;
    }

    public void setExtractOwner(boolean extract) {
        extractOwner = extract;
    }

    public void setExtractIban(boolean extract) {
        extractIban = extract;
    }

    public void setExtractExpiryDate(boolean extract) {
        extractExpiryDate = extract;
    }

    public void setReturnFullDocumentImage(boolean returnImage) {
        returnFullDocumentImage = returnImage;
    }

    public static class Result extends Recognizer.Result {

        private String cardNumber = "";
        private String owner = "";
        private String cvv = "";
        private DateResult expiryDate = new DateResult(null);

        public String getCardNumber() {
            return cardNumber;
        }

        public String getOwner() {
            return owner;
        }

        public String getCvv() {
            return cvv;
        }

        public DateResult getExpiryDate() {
            return expiryDate;
        }

        @Override
        public Result clone() {
            return (Result) super.clone();
        }
    }
}
