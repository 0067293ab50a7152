/*
 * Keeps one lazily created QuizManager that copies the host's start-up values into QuizConfig,
 * holds the quiz event listener and opens the quiz entry screen. init writes the token and, when
 * params are given, the ad keys before it calls AdManager.helper.preloadAds. preloadAds reads
 * those same keys back, so the writes must come first. The ad code in AdManager fetches the
 * listener through Companion.getInstance().getListener() on each event, so whichever listener init
 * last stored receives them.
 */
package app.quiz;

import android.content.Intent;

import app.quiz.ad.AdManager;
import app.quiz.api.QuizApiClient;

import com.tormerio.app.framework.HSApplication;
import com.eldaro.mvp.entry.QuizEntryActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Quiz Manager
 */
public final class QuizManager {
    public interface QuizInitParams {
        String getAppKey();
        String getChannel();
        String getDeviceId();
        String getCountryCode();
        String getLanguage();
    }

    public interface QuizEventListener {
        void onAdLoading();
        void onAdLoaded();
        void onQuizStarted(String mode);
        void onAdClicked();

        void onAdRequested();

        void onAdDisplayed();
        void onRewardEarned();
        void onRewardSettled(String mode, boolean completed, int answeredCount, int questionCount, int seconds);
        void onAdDismissed();
    }

    public static final class QuizManagerCompanion {
        public final QuizManager getInstance() {
            return (QuizManager)QuizManager.getInstanceLazy().getValue();
        }
    }

    public static final class QuizManagerFactory extends Lambda<QuizManager> implements Function0<QuizManager> {
        public static final QuizManager.QuizManagerFactory INSTANCE;

        @Override
        public final QuizManager invoke() {
            return new QuizManager();
        }
        public QuizManagerFactory() {
            super(0);
        }

        static {
            INSTANCE = new QuizManager.QuizManagerFactory();
        }
    }

    public QuizEventListener listener;


    public final QuizEventListener getListener() {
        return this.listener;
    }

    /**
     * Each null argument leaves the earlier value alone. A null pendingTask keeps the client's
     * previous task, null params skip both the config writes and the ad preload, and a null
     * listener keeps the one already set. userToken is required and is always overwritten.
     */
    public final void init(String userToken, QuizManager.QuizInitParams params, Runnable pendingTask, QuizManager.QuizEventListener listener) {
        Intrinsics.checkParameterIsNotNull(userToken, "userToken");
        QuizConfig.accessor.setUserToken(userToken);
        if (pendingTask != null) {
            QuizApiClient.Companion.getInstance().setPendingTask(pendingTask);
        }
        if (params != null) {
            QuizConfig.accessor.setAppKey(params.getAppKey());
            QuizConfig.accessor.setDeviceId(params.getDeviceId());
            QuizConfig.accessor.setChannel(params.getChannel());
            QuizConfig.accessor.setCountryCode(params.getCountryCode());
            QuizConfig.accessor.setLanguage(params.getLanguage());
            AdManager.helper.preloadAds();
        }

        if (listener != null) {
            this.listener = listener;
        }

    }

    public final void openQuizEntry() {
        Intent intent = new Intent(HSApplication.getContext(), QuizEntryActivity.class);
        // NEW_TASK is needed because the launch uses the application context, not an Activity.
        // CLEAR_TOP with SINGLE_TOP reuses an entry screen already in the task and drops the
        // screens above it.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(flags);
        HSApplication.getContext().startActivity(intent);
    }

    public static final QuizManager.QuizManagerCompanion Companion;
    public static final Lazy instanceLazy;

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    static {
        Companion = new QuizManager.QuizManagerCompanion();
        // SYNCHRONIZED lets only one thread run the factory, so the first getInstance call from
        // any thread creates the single QuizManager and later calls get that same object.
        instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, QuizManager.QuizManagerFactory.INSTANCE);
    }
}
