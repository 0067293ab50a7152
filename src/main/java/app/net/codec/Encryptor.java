package app.net.codec;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.cloud.common.config.RemoteConfig;

/**
 * AES (ECB, PKCS5 padding) + Base64 for the main stack's bodies, with the key from
 * Application/HttpSecretKey. An encryption failure yields null; a decryption failure throws
 * an IllegalStateException carrying the cause.
 */
public final class Encryptor {

    public static String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            return Base64.encodeToString(cipher.doFinal(data.getBytes(Charset.forName("UTF-8"))), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("Encryptor", "Encryption failed", e);
            return null;
        }
    }

    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey());
            byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decrypted, Charset.forName("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("Unable to decrypt body", e);
        }
    }

    private static SecretKeySpec secretKey() {
        String key = RemoteConfig.getString("", "Application", "HttpSecretKey");
        return new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES");
    }
}
