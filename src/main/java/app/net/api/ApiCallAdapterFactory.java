/*
 * Tells Retrofit how to serve service methods that return AsyncCall. get accepts only
 * parameterized AsyncCall return types and hands back an ApiCallAdapter for the type argument.
 * provider and SingletonHolder make every lookup through provider return one shared factory.
 */
package app.net.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ApiCallAdapterFactory extends CallAdapter.Factory {
    public static final FactoryProvider provider = new FactoryProvider(null);

    public ApiCallAdapterFactory() {}

    public /* synthetic */ ApiCallAdapterFactory(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory for any other return type.
        if (getRawType(type) != AsyncCall.class) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            // Takes the upper bound of the first type argument, so AsyncCall<Foo> and AsyncCall<?
            // extends Foo> both give Foo as the response type.
            Type observableType = getParameterUpperBound(0, (ParameterizedType) type);
            return new ApiCallAdapter(observableType, retrofit);
        }
        throw new IllegalArgumentException("return type must be parameterized as Callable<Foo> or Callable<? extends Foo>".toString());
    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static final ApiCallAdapterFactory factory = new ApiCallAdapterFactory(null);

        public final ApiCallAdapterFactory getFactory() {
            return factory;
        }
    }

    public static final class FactoryProvider {
        public FactoryProvider() {
        }

        public /* synthetic */ FactoryProvider(DefaultConstructorMarker marker) {
            this();
        }

        public final ApiCallAdapterFactory getFactory() {
            return SingletonHolder.INSTANCE.getFactory();
        }
    }
}
