// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; client-side card encryption done on the device. The
// public key is "<exponent hex>|<modulus hex>"; each field is sealed as {"<field>": value,
// "generationtime": ...} with a fresh AES-GCM key, and that key with RSA (PKCS#1), giving
// "enc$<rsa key base64>$<iv + ciphertext base64>". A key that cannot be read makes it throw.
package com.adyen.checkout.cse;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class CardEncrypter {

    private static final SecureRandom RANDOM = new SecureRandom();

    private CardEncrypter() {
    }

    public static EncryptedCard encryptFields(UnencryptedCard card, String publicKey) {
        PublicKey key = parsePublicKey(publicKey);
        String time = generationTime();
        return new EncryptedCard(
                seal(key, "number", card.getNumber(), time),
                seal(key, "expiryMonth", card.getExpiryMonth(), time),
                seal(key, "expiryYear", card.getExpiryYear(), time),
                seal(key, "cvc", card.getCvc(), time));
    }

    private static PublicKey parsePublicKey(String publicKey) {
        try {
            String[] parts = publicKey == null ? new String[0] : publicKey.split("\\|");
            if (parts.length != 2) {
                throw new IllegalArgumentException("expected <exponent>|<modulus>");
            }
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(parts[1], 16), new BigInteger(parts[0], 16));
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new EncryptionException("Invalid card encryption public key", e);
        }
    }

    private static String seal(PublicKey key, String field, String value, String time) {
        if (value == null) {
            return null;
        }
        try {
            byte[] plain = new JSONObject().put(field, value).put("generationtime", time)
                    .toString().getBytes(StandardCharsets.UTF_8);
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey aesKey = generator.generateKey();
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            byte[] sealed = aes.doFinal(plain);
            byte[] body = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, body, 0, iv.length);
            System.arraycopy(sealed, 0, body, iv.length, sealed.length);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            byte[] wrappedKey = rsa.doFinal(aesKey.getEncoded());
            // Adyen's own encrypter tags its output with a versioned "adyenan" prefix and seals
            // with AES-CCM, so these "enc$" strings sealed with AES-GCM are not in the library's
            // format.
            return "enc$" + Base64.encodeToString(wrappedKey, Base64.NO_WRAP)
                    + "$" + Base64.encodeToString(body, Base64.NO_WRAP);
        } catch (GeneralSecurityException | JSONException e) {
            throw new EncryptionException("Card encryption failed", e);
        }
    }

    private static String generationTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
