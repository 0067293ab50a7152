package app.net.convert;

import f.b0;

import j.f_2;
import j.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 请求体转换工厂，当前不提供转换器
 */
public class JsonConverterFactory extends f_2.a_2 {
  /**
   * @param annotations 参数注解
   * @param strategies  方法注解
   */
  @Override
  public f_2<?, b0> a(Type type, Annotation[] annotations, Annotation[] strategies, s
      retrofit) {
    for (Annotation annotation : strategies) {
    }
    // Always returns null, so this factory never supplies a converter for any type.
    return null;
  }
}
