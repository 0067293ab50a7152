/*
 * Wraps one Retrofit instance, built once in the constructor, behind a lazily created singleton
 * and sends the four quiz requests through it. Each request method asks retrofit.create for a
 * QuizApi proxy and enqueues the call, so results arrive only through the given ResultCallback.
 * The two reward methods first turn a JSON string into a RequestBody via RequestBodies. When that
 * yields null they report onFailure instead of sending.
 */
package app.quiz.api;

import android.text.TextUtils;

import app.net.api.RequestBodies;
import app.net.api.ResultCallback;
import app.net.api.RetrofitProvider;

import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.http.api.bean.QuizStatusBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Quiz Api Client
 */
public final class QuizApiClient {
    public final Retrofit retrofit;

    /**
     * Holds the Runnable handed to QuizManager.init. This class only stores it and returns it from
     * getPendingTask.
     */
    public Runnable pendingTask;

    public final Runnable getPendingTask() {
        return this.pendingTask;
    }

    public final void setPendingTask(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    public final void requestStart(ResultCallback<QuizStartBean> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        retrofit.create(QuizApi.class)
                .startQuiz()
                .enqueue(callback);
    }

    /**
     * Requests the doubled reward.
     */
    public final void requestDoubleReward(String eventId, int rewardType, double rewardAmount, int rewardEventType, int rewardEventId, ResultCallback<QuizRewardDoubleBean> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Builds the body field by field. For example, eventId "e1", types 2 and 3, amount 1.5 and
        // id 7 give reward_type 2, reward_value 1.5, event_id "e1", reward_event_type 3 and
        // reward_event_id 7. A null eventId makes put drop the event_id key rather than write
        // null.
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
        Intrinsics.checkExpressionValueIsNotNull(json, "params.toString()");
        if (TextUtils.isEmpty(json)) {
            callback.onFailure("request params json error");
            return;
        }

        // A null body means the string could not be converted. The callback is told, and no
        // request is sent.
        RequestBody body = RequestBodies.instance.toRequestBody(json);
        if (body != null) {
            retrofit.create(QuizApi.class)
                    .claimDoubleReward(body).enqueue(callback);
        } else {
            callback.onFailure("request body error");
        }
    }

    public final void requestReward(String jsonBody, ResultCallback<QuizRewardBean> callback) {
        Intrinsics.checkParameterIsNotNull(jsonBody, "jsonBody");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        RequestBody body = RequestBodies.instance.toRequestBody(jsonBody);
        if (body != null) {
            retrofit.create(QuizApi.class)
                    .claimReward(body)
                    .enqueue(callback);
        } else {
            callback.onFailure("request body error");
        }
    }

    public final void requestStatus(ResultCallback<QuizStatusBean> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        retrofit.create(QuizApi.class)
                .getQuizStatus()
                .enqueue(callback);
    }


    /**
     * The Retrofit is built once here and reused for every request this client makes.
     */
    public QuizApiClient() {
        this.retrofit = RetrofitProvider.instance.createRetrofit();
    }


    public static final QuizApiClientCompanion Companion;
    public static final Lazy instanceLazy;

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    static {
        Companion = new QuizApiClientCompanion();
        // SYNCHRONIZED makes the first getInstance call create the single client, so every caller
        // shares its Retrofit and pendingTask.
        instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, QuizApiClientFactory.INSTANCE);
    }


    public static final class QuizApiClientCompanion {

        public final QuizApiClient getInstance() {
            return (QuizApiClient) QuizApiClient.getInstanceLazy().getValue();
        }
    }

    public static final class QuizApiClientFactory extends Lambda<QuizApiClient> implements Function0<QuizApiClient> {
        public static final QuizApiClientFactory INSTANCE;

        @Override
        public final QuizApiClient invoke() {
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
