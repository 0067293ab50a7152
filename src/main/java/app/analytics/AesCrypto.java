/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as Base64 text, using a key read
 * from remote configuration. Both methods read the key again on each call and build the key spec
 * from the raw bytes of the key string. On any exception they log it and return null instead of
 * throwing.
 */
package app.analytics;

import android.util.Base64;
import android.util.Log;

import net.cloud.common.config.RemoteConfig;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {


    public static String decrypt(final String encodedText) {

        try {
            String secretKey = RemoteConfig.getString("", "Application", "BytePower", "DataAnalytics", "SecretKey");
            // The key string's byte length must be a valid AES key size (16, 24 or 32 bytes),
            // otherwise init throws and the method returns null.
            SecretKeySpec secret = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            // The input is expected to be text produced by encrypt; Base64.DEFAULT decoding
            // tolerates the line breaks that encrypt's output contains.
            byte[] encrypted = Base64.decode(encodedText.getBytes(), Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, secret);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, Charset.forName("UTF-8"));
        } catch (Exception ex) {
            String message = "decrypt exception: " + ex.getMessage();
            Log.e("AesCrypto", message, ex);
            return null;
        }

    }
    public static String encrypt(final String text) {

        try {
            String secretKey = RemoteConfig.getString("", "Application", "BytePower", "DataAnalytics", "SecretKey");
            SecretKeySpec secret = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secret);
            byte[] encrypted = cipher.doFinal(text.getBytes());
             // With Base64.DEFAULT, Android wraps the output in lines of 76 characters and ends it
             // with a newline.
             return Base64.encodeToString(encrypted,Base64.DEFAULT);
        } catch (Exception ex) {
            String message = "encrypt exception: " + ex.getMessage();
            Log.e("AesCrypto", message, ex);
            return null;
        }
    }
}
