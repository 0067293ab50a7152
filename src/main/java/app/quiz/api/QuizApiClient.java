package app.quiz.api;

import android.text.TextUtils;

import app.net.api.RequestBodies;
import app.net.api.ResultCallback;
import app.net.api.RetrofitProvider;

import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.http.api.bean.QuizStatusBean;

import d.d_2;
import d.f_2;
import d.g_2;
import d.t.a.a_2;
import d.t.b.e_2;

import f.b0;

import j.s;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quiz Api Client
 */
public final class QuizApiClient {
    public final s retrofit;

    /**
     * Set by QuizManager.init only when a non-null task is given. This class only stores it.
     */
    public Runnable pendingTask;

    public final Runnable getPendingTask() {
        return this.pendingTask;
    }

    public final void setPendingTask(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    public final void requestStart(ResultCallback<QuizStartBean> callback) {
        d.t.b.d_2.b(callback, "callback");
        retrofit.a(QuizApi.class)
                .startQuiz()
                .enqueue(callback);
    }

    /**
     * Requests the doubled reward.
     */
    public final void requestDoubleReward(String eventId, int rewardType, double rewardAmount, int rewardEventType, int rewardEventId, ResultCallback<QuizRewardDoubleBean> callback) {
        d.t.b.d_2.b(callback, "callback");
        // Keys are the server's snake_case names. For example, rewardType 1 and rewardAmount 2.5
        // become "reward_type":1 and "reward_value":2.5. A null eventId leaves event_id out,
        // because JSONObject.put with a null value removes the key.
        JSONObject params = new JSONObject();
        try {
            params.put("reward_type", rewardType);
            params.put("reward_value", rewardAmount);
            params.put("event_id", eventId);
            params.put("reward_event_type", rewardEventType);
            params.put("reward_event_id", rewardEventId);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(e .getMessage());
        }

        String json = params.toString();
        d.t.b.d_2.a(json, "params.toString()");
        if (TextUtils.isEmpty(json)) {
            callback.onFailure("request params json error");
            return;
        }

        // A null body is reported through onFailure and no request is sent.
        b0 body = RequestBodies.instance.toRequestBody(json);
        if (body != null) {
            retrofit.a(QuizApi.class)
                    .claimDoubleReward(body).enqueue(callback);
        } else {
            callback.onFailure("request body error");
        }
    }

    /**
     * Sends jsonBody exactly as given. Unlike requestDoubleReward, the caller builds the JSON
     * here.
     */
    public final void requestReward(String jsonBody, ResultCallback<QuizRewardBean> callback) {
        d.t.b.d_2.b(jsonBody, "jsonBody");
        d.t.b.d_2.b(callback, "callback");
        // As in requestDoubleReward, a null body ends in onFailure instead of a call.
        b0 body = RequestBodies.instance.toRequestBody(jsonBody);
        if (body != null) {
            retrofit.a(QuizApi.class)
                    .claimReward(body)
                    .enqueue(callback);
        } else {
            callback.onFailure("request body error");
        }
    }

    public final void requestStatus(ResultCallback<QuizStatusBean> callback) {
        d.t.b.d_2.b(callback, "callback");
        retrofit.a(QuizApi.class)
                .getQuizStatus()
                .enqueue(callback);
    }


    /**
     * The retrofit instance is created once per client, and the client is shared through
     * Companion.getInstance.
     */
    public QuizApiClient() {
        this.retrofit = RetrofitProvider.instance.createRetrofit();
    }


    public static final QuizApiClientCompanion Companion;
    public static final d_2 instanceLazy;

    public static final d_2 getInstanceLazy() {
        return instanceLazy;
    }

    static {
        Companion = new QuizApiClientCompanion();
        instanceLazy = f_2.a(g_2.SYNCHRONIZED, QuizApiClientFactory.INSTANCE);
    }


    public static final class QuizApiClientCompanion {

        public final QuizApiClient getInstance() {
            return (QuizApiClient) QuizApiClient.getInstanceLazy().getValue();
        }
    }

    public static final class QuizApiClientFactory extends e_2<QuizApiClient> implements a_2<QuizApiClient> {
        public static final QuizApiClientFactory INSTANCE;

        @Override
        public final QuizApiClient a() {
            return new QuizApiClient();
        }

        public QuizApiClientFactory() {
            super(0);
        }

        static {
            INSTANCE = new QuizApiClientFactory();
        }
    }
}
