/*
 * Parses a response body into T with a Gson TypeAdapter, first decrypting the text through
 * CryptoHelper whenever the app is not in debugging mode.
 */
package app.net.api;

import com.google.gson.TypeAdapter;
import com.tormerio.app.framework.HSApplication;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String str;
        boolean isDebuging = HSApplication.isDebugging();
        // string() reads the whole body at once, so it can be consumed only this once.
        str = value.string();
        if (!isDebuging) {
            String beforeDecrypt = "#解密前,response: " + str;
            str = CryptoHelper.INSTANCE.decrypt(str);
            String afterDecrypt = "#解密后,response: " + str;
        }

        return adapter.fromJson(str);
    }
}
