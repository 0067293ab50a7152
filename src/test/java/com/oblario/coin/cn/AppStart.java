/*
 * Walks the app screen by screen from launch. It resolves the launcher activity, builds it, gives
 * it three seconds of looper time and then records it. If that activity finished, the intent it
 * started becomes the next screen, for at most four screens. show gathers every shown non-empty
 * TextView, sorts them into reading order, prints them and draws the decor view into a PNG.
 */
package com.oblario.coin.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.api.ApiClient;
import com.oblario.coin.cn.farm.GemMineActivity;
import testing.Host;

import server.GameServer;

/**
 * Starts the app the way Android does: the server stand-in, then the launcher activity of the
 * manifest, following the screens it hands on to. Prints each screen's visible texts and writes
 * target/<Screen>.png. Run with: mvn -B test -Dtest=AppStart; with -Dstart.signedIn=true the user first
 * signs in through the app's WeChat login (as LoginActivity hands it on), so the launcher routes to
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer.start();
        // The pages' animations run as the clock moves on, not whenever the looper idles.
        ShadowChoreographer.setPaused(true);
        // Boolean.getBoolean reads a system property, so this block is skipped unless
        // -Dstart.signedIn=true is given.
        if (Boolean.getBoolean("start.signedIn")) {
            GemMineActivity.startWithLoginCode(RuntimeEnvironment.getApplication(), "start-" + System.nanoTime());
            // Waits until the sign-in has stored a non-empty user token.
            Host.waitFor(() -> !ApiClient.getInstance().getUserToken().isEmpty());
            // Drops the activities the sign-in queued, so the walk below starts at the launcher.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first matching launcher activity is used; an empty result would make get(0) throw.
        Intent intent = main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        // Ends after four screens or as soon as a screen stays open, because intent is null then.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Thirty rounds of 100 ms looper time give each screen 3 s of animation, and the 50 ms
            // sleeps let background work post its results.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            show(activity);
            // Only a finishing activity hands on; its next started intent, or null if it started
            // none, is the next screen.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        // Orders by screen position, top to bottom and then left to right within one row, so the
        // printout reads like the screen.
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        System.out.println("== " + name);
        for (TextView t : texts) {
            System.out.println("   " + t.getText());
        }
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<TextView> texts) {
        // isShown is false if this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Text views with empty text are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
