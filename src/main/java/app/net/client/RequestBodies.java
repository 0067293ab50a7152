/*
 * Turns a JSON string, encrypted by default, into a UTF-8 JSON request body, and reports empty
 * input or empty encryption output to Bugly as caught exceptions.
 */
package app.net.client;

import android.text.TextUtils;

import app.net.codec.Encryptor;

import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodies {

  /**
   * 默认处理
   */
  public static RequestBody createRequestBody(String jsonStr) {
    return createEncryptedRequestBody(jsonStr,true);
  }

  public static RequestBody createEncryptedRequestBody(String jsonStr, boolean encrpty) {
    // Emptiness is checked on the original string, before encryption replaces it.
    boolean isempty = TextUtils.isEmpty(jsonStr);
    if(encrpty) {
      String beforeLog = "加密前，request: " + jsonStr;
      jsonStr = Encryptor.encrypt(jsonStr);
      String afterLog = "加密后，request: " + jsonStr;
    }
    // Empty input is only reported and still becomes a body; null comes back only when non-empty
    // input encrypts to empty, so callers must handle a null body.
    if(isempty) {
      CrashReport.postCatchedException(new IllegalArgumentException("The original jsonStr is null!!!"));
    } else if(TextUtils.isEmpty(jsonStr)){
      CrashReport.postCatchedException(new IllegalArgumentException("The encrypt jsonStr is null!!!"));
      return null;
    }
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
  }





}
