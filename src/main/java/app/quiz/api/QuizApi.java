package app.quiz.api;

import app.net.api.AsyncCall;

import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.http.api.bean.QuizStatusBean;

import f.b0;

import j.x.a_2;
import j.x.e_2;
import j.x.g_2;
import j.x.i_2;
import j.x.l;

public interface QuizApi {

    /**
     * Start and status send no parameters.
     */
    @l("/quiz/start")
    AsyncCall<QuizStartBean> startQuiz();

    @e_2("/quiz/status")
    AsyncCall<QuizStatusBean> getQuizStatus();

    /**
     * Both reward claims send a JSON body built by QuizApiClient. These headers declare the body
     * and the expected reply as JSON.
     */
    @i_2({"Content-Type: application/json", "Accept: application/json"})
    @g_2(method = "POST", path = "/quiz/reward", hasBody = true)
    AsyncCall<QuizRewardBean> claimReward(@a_2 b0 body);

    @i_2({"Content-Type: application/json", "Accept: application/json"})
    @g_2(method = "POST", path = "/quiz/reward/double", hasBody = true)
    AsyncCall<QuizRewardDoubleBean> claimDoubleReward(@a_2 b0 body);
}
