/*
 * Gives Retrofit, for any response type, a converter that reads the whole body as a string.
 * Outside debugging the string is decrypted, then parsed by the Gson adapter for that type.
 */
package app.net.response;

import app.net.codec.Encryptor;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.tormerio.app.framework.HSApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a main-stack response body into its bean with Gson. Outside debugging the body is
 * encrypted and is decrypted with {@link Encryptor} first.
 */
public final class ResponseConverterFactory extends Converter.Factory {
    public final Gson gson = new Gson();

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit builds the converter for a method, and is
        // then reused for every response of that method.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // string() reads the whole body into memory as one string.
                String str = value.string();
                if (!HSApplication.isDebugging()) {
                    // If the body cannot be decrypted, Encryptor throws an IllegalStateException
                    // rather than an IOException.
                    str = Encryptor.decrypt(str);
                }
                return adapter.fromJson(str);
            }
        };
    }
}
