/*
 * Retrofit asks this factory about each service method's return type. For ApiCall<T> it gives an
 * adapter whose response type is T and which wraps each Retrofit Call in an ApiCall, together with
 * Retrofit's callback executor.
 */
package app.net.adapter;

import app.call.adapter.ApiCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Adapts the main stack's ApiService methods to {@link ApiCall}.
 */
public final class ApiCallAdapterFactory extends CallAdapter.Factory {

    public static ApiCallAdapterFactory create() {
        return new ApiCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, final Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered adapter factory for any other
        // return type.
        if (getRawType(type) != ApiCall.class) {
            return null;
        }
        // A bare ApiCall with no type argument is rejected when the service method is first
        // resolved.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("return type must be parameterized as ApiCall<Foo> or ApiCall<? extends Foo>");
        }
        // Taking the upper bound makes ApiCall<? extends Foo> read Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        return new CallAdapter<Object, ApiCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<Object> adapt(Call<Object> call) {
                return new ApiCall<>(retrofit.callbackExecutor(), call);
            }
        };
    }
}
