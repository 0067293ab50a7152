/*
 * Serializes a request object to a UTF-8 JSON request body through the Gson TypeAdapter chosen by
 * GsonConverterFactory. Unlike RequestBodies, it never encrypts the output.
 */
package app.net.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType mediaType;
    public static final Charset charset;
    public final Gson gson;
    public final TypeAdapter<? extends Object> adapter;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<? extends Object> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        // The JSON is written into an in-memory buffer and then copied out whole as the body's
        // bytes.
        Buffer buffer = new Buffer();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), charset);
        JsonWriter jsonWriter = gson.newJsonWriter(outputStreamWriter);
        ((TypeAdapter) adapter).write(jsonWriter, t);
        // Closing the writer flushes the OutputStreamWriter into the buffer; reading the buffer
        // before this could miss buffered characters.
        jsonWriter.close();
        RequestBody body = RequestBody.create(mediaType, buffer.readByteString());
        return body;
    }

    static {
        // Media type and charset are fixed once per class load and shared by every instance.
        new Companion(null);
        mediaType = MediaType.get("application/json; charset=UTF-8");
        charset = Charset.forName("UTF-8");
    }
}
