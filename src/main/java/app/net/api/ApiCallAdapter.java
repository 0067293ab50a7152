/*
 * Adapts Retrofit calls into AsyncCall objects: the factory builds one adapter per service method
 * return type, and adapt wraps each Retrofit Call in an ExecutorCall bound to the Retrofit
 * callback executor.
 */
package app.net.api;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ApiCallAdapter implements CallAdapter<Object, AsyncCall<?>> {

    public final Type responseType;
    public final Retrofit retrofit;

     public ApiCallAdapter(Type responseType, Retrofit retrofit) {
          this.responseType = responseType;
          this.retrofit = retrofit;
    }

    @Override
    public AsyncCall<Object> adapt(Call<Object> call) {
        return new ExecutorCall<>(retrofit.callbackExecutor(), call);
    }

     @Override
     public Type responseType() {
         Type type = this.responseType;
         return type;
     }
 }
