/*
 * Turns a JSON string into a JSON request body, encrypting it through CryptoHelper unless the app
 * is debugging. This matches the response side, which skips decryption in debug mode.
 */
package app.net.api;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RequestBodies {

    public static final RequestBodies instance = new RequestBodies();

    public final RequestBody toRequestBody(String json) {
        if (TextUtils.isEmpty((CharSequence)json)) {
            return null;
        }
        String jsonEncryted = json;
        boolean writeEncryted = !HSApplication.isDebugging();
        if (writeEncryted) {
            String beforeEncrypt = "" + json;
            jsonEncryted = CryptoHelper.INSTANCE.encrypt(json);
            String afterEncrypt = "" + jsonEncryted;
        }
        // A null or empty result from encryption yields null, the same as an empty input.
        if (TextUtils.isEmpty((CharSequence)jsonEncryted)) {
            return null;
        } else {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, jsonEncryted);
            return body;
        }
    }
}
