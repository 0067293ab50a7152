/*
 * Encrypts and decrypts strings with AES for HTTP use, pairing the cipher with Base64 text so
 * results can travel as strings. Both methods read the key from RemoteConfig on every call and use
 * its raw bytes as the AES key, so encrypt and decrypt only agree while that value stays the same.
 * Any failure is logged and returned as null, so callers must check the result.
 */
package app.net.api

import android.util.Base64
import android.util.Log
import net.cloud.common.config.RemoteConfig
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {
    fun encrypt(data: String): String? {
        var res: String? = null
        try {
            // The string's bytes become the key directly, so it must encode to 16, 24 or 32 bytes,
            // otherwise cipher.init throws and the method returns null.
            val key = RemoteConfig.getString("", "Application", "Quiz", "HttpSecretKey")
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            // The bare "AES" name leaves mode and padding to the provider's default, and decrypt
            // relies on getting the same default here.
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            res = Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
        }catch (e: Exception) {
            // Any failure yields null
            Log.e("CryptoHelper", "Encryption failed", e)
        }
        return res
    }

    fun decrypt(data: String?): String? {
        var res: String?= null
        try {
            val key = RemoteConfig.getString("", "Application", "Quiz", "HttpSecretKey")
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES")
            // The input must be Base64 of cipher output; text that is not valid Base64 throws and
            // is caught below.
            val encByte = Base64.decode(data!!.toByteArray(),Base64.DEFAULT)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val decrypt = cipher.doFinal(encByte)
            res = String(decrypt, Charset.forName("UTF-8"))
        }catch (e: Exception) {
            // Any failure, including null input, yields null
            Log.e("CryptoHelper", "Decryption failed", e)
        }
        return res
    }
}
