/*
 * Builds the error for invalid decryption input; the private constructor forces creation through
 * create.
 */
package com.melletix.velvatro

class CryptoDataException private constructor(s: String) : Exception(s) {
    companion object {
        /**
         * The message reports two flags, not the input itself: for "" it says empty: true, correct
         * format: false.
         */
        fun create(input: String): CryptoDataException {
            return CryptoDataException(
                String.format(
                    "Invalid input given for decryption operation. Make sure you provide "
                            + "a string that was previously encrypted by VelvaTro. empty: %s, correct format: %s",
                    java.lang.Boolean.valueOf(input.isEmpty()),
                    java.lang.Boolean.valueOf(
                        input.contains("-_-")
                    )
                )
            )
        }
    }
}
