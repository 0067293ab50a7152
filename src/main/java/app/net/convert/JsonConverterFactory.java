/*
 * Retrofit converter factory that returns null for every request-body lookup, so Retrofit skips it
 * and uses the next registered factory.
 */
package app.net.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求体转换工厂，当前不提供转换器
 */
public class JsonConverterFactory extends Converter.Factory {
  /**
   * @param annotations 参数注解
   * @param strategies  方法注解
   */
  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] strategies, Retrofit
      retrofit) {
    for (Annotation annotation : strategies) {
    }
    return null;
  }
}
