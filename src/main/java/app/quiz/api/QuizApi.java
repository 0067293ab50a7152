package app.quiz.api;

import app.net.api.AsyncCall;

import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.http.api.bean.QuizStatusBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service listing four quiz endpoints. Each returns an AsyncCall that QuizApiClient
 * enqueues with its callback.
 */
public interface QuizApi {

    @POST("/quiz/start")
    AsyncCall<QuizStartBean> startQuiz();

    @GET("/quiz/status")
    AsyncCall<QuizStatusBean> getQuizStatus();

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @HTTP(method = "POST", path = "/quiz/reward", hasBody = true)
    AsyncCall<QuizRewardBean> claimReward(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @HTTP(method = "POST", path = "/quiz/reward/double", hasBody = true)
    AsyncCall<QuizRewardDoubleBean> claimDoubleReward(@Body RequestBody body);
}
