package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import app.api.ApiClient;
import app.game.units.GameUnitContainer;
import app.helper.UserState;
import app.util.ToastUtils;

import com.oblario.coin.cn.farm.GemMineActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Test helper: a new player signed in, the main screen, and the full-screen ads the pages open. */
public final class Session {

    /** A new user on the server stand-in, signed in, past the new user's guide. */
    public static void signIn() {
        // Frames come only as the clock is moved on, so endless animations do not hold the looper.
        ShadowChoreographer.setPaused(true);
        // Toast.makeText on this SDK gives a text toast without a view, which ToastUtils expects once.
        ToastUtils.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
        GameServer.start();
        GameServer.reset();
        GameServer.state().token = "token-" + System.nanoTime();
        GameServer.state().guideNeeded = false;
        ApiClient.getInstance().setUserToken(GameServer.state().token);
        UserState.getInstance().saveStatusCode(0);
    }

    /** The main screen, once it shows the board of the user's status. */
    public static ActivityController<GemMineActivity> openMainScreen() {
        ActivityController<GemMineActivity> main = Robolectric.buildActivity(GemMineActivity.class).setup();
        waitFor(() -> GameUnitContainer.units != null && GameUnitContainer.layout == main.get().board);
        return main;
    }

    /**
     * Like Host.waitFor, while the pages' clock runs on, so views are laid out, animations and
     * timers go on.
     */
    public static void waitFor(BooleanSupplier done) {
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Waits until the main API's calls are answered and their replies handled. */
    public static void waitForReplies() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiClient.getInstance().api.callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }

    /**
     * Plays the full-screen ad that the page asked for, as on a device: the page pauses, the ad
     * SDK's ad page runs and closes, the page resumes.
     */
    public static void playAd(ActivityController<? extends Activity> page) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        page.pause();
        playAd();
        page.resume();
        waitFor(() -> true);
    }

    /** Plays the full-screen ad that was asked for: the ad SDK's ad page runs and closes. */
    public static void playAd() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Robolectric.buildActivity(Class.forName(ad.getComponent().getClassName()).asSubclass(Activity.class), ad)
                    .setup().pause().stop().destroy();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
