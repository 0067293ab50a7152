/*
 * Supplies Retrofit with Gson-based converters for request and response bodies. Both methods look
 * up a Gson TypeAdapter for the declared type and wrap it. Responses go to
 * GsonResponseBodyConverter, which may decrypt before parsing, and requests go to
 * GsonRequestBodyConverter, which writes UTF-8 JSON. The static factory holder is the usual way
 * in, building a factory around a fresh default Gson.
 */
package app.net.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson for JSON.
 */

public final class GsonConverterFactory extends Converter.Factory {
    public static final DefaultFactoryHolder factory = new DefaultFactoryHolder(null);
    /**
     * Shared by every converter this factory creates, so its settings govern both directions.
     */
    public final Gson gson;

    public static final class DefaultFactoryHolder {
        /**
         * Each call builds a new Gson and a new factory; nothing is cached.
         */
        public final GsonConverterFactory create() {
            return new GsonConverterFactory(new Gson(), null);
        }

        public DefaultFactoryHolder() {
        }

        public /* synthetic */ DefaultFactoryHolder(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public /* synthetic */ GsonConverterFactory(Gson gson, DefaultConstructorMarker marker) {
        this(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        // Forces GsonRequestBodyConverter's static initialisation.
        Object mediaType = GsonRequestBodyConverter.mediaType;
        return new GsonRequestBodyConverter(gson, adapter);
    }
}
