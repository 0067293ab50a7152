/*
 * Shows an upgrade prompt in one of two modes. The forced mode always shows a non-cancelable
 * dialog whose back key closes the host activity and whose button starts
 * UpgradeManager.downloadUpdate without dismissing the dialog. The normal mode first checks
 * per-version display counters in the optimizer_upgrade_alert preferences against three
 * RemoteConfig limits. It returns without showing anything when a limit is hit, and otherwise
 * shows the dialog and updates the counters. Every dialog that is shown is then widened and given
 * a transparent window background, and its text comes from values stored earlier by
 * UpgradeManager.checkForUpdate.
 */
package c.h.a.a.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.stats.tracker.AnalyticsLogger;
import app.helper.TimeUtils;
import app.util.Preferences;
import app.util.ScreenMetrics;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.HSApplication;

import net.cloud.common.config.RemoteConfig;

@SuppressWarnings("WeakerAccess")
public class UpgradeAlertDialog {

    public static void showUpgradeAlert(boolean forceUpgrade, final Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        Dialog confirmDialog;
        if (forceUpgrade) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.force_upgrade_alert, null);
            confirmDialog = new AlertDialog.Builder(activity).setView(contentView)
                    .setCancelable(false).setOnDismissListener(onDismissListener).create();
            confirmDialog.show();
            AnalyticsLogger.logEventWithPairs("Upgrade_Alert_Viewed", "type", "Force");
            // The listener is attached after show(). Because the dialog is not cancelable, back
            // would otherwise do nothing, so the back key is consumed here and the whole activity
            // is finished instead.
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        activity.finish();
                        return true;
                    }
                    return false;
                }
            });

            TextView upgradeHintView = contentView.findViewById(R.id.force_upgrade_description);
            upgradeHintView.setText(activity.getString(R.string.force_describe, activity.getString(com.qq.e.R.string.app_name)));

            // The click leaves the dialog open, so a forced upgrade cannot be skipped from this
            // screen.
            contentView.findViewById(R.id.force_upgrade_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpgradeManager.downloadUpdate();

                    AnalyticsLogger.logEventWithPairs("Upgrade_Alert_Clicked", "type", "Force", "button", "Update");
                }
            });

        } else {
            final int displayMaxTotalTimePerVC = RemoteConfig.getInt(
                    4, new String[]{});
            final int displayMaxTotalTimePerDay = RemoteConfig.getInt(
                    2, new String[]{});
            // Hours are converted to milliseconds: a config value of 3 gives 3 × 60 × 60 × 1000 =
            // 10,800,000 ms.
            final long intervalTime = RemoteConfig.getInt(
                    3, new String[]{}) * 60 * 60 * 1000;

            Preferences upgradeAlertPref  = Preferences.getInstance("optimizer_upgrade_alert");
            // Every counter key carries the announced version code, so a newly announced version
            // starts again from zero counts.
            int upgradeVC = UpgradeManager.getLastUpgradeVersionCode();
            int totalDisplayTimeUntilNow = upgradeAlertPref.getInt("PREF_KEY_NAME_DISPLAY_COUNT" + upgradeVC, 0);
            int dayDisplayTimeUntilNow = upgradeAlertPref.getInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT" + upgradeVC, 0);
            long lastDisplayTime = upgradeAlertPref.getLong("PREF_KEY_NAME_LAST_DISPLAY_TIME" + upgradeVC, 0l);
            // The comparisons are strict: with a total limit of 4 the alert still shows at a
            // recorded count of 4, which allows five displays. The daily count only blocks when
            // the last display was today, and a last time of 0 (never shown) always passes the
            // interval test. Returning here creates no dialog, so onDismissListener is never
            // called.
            if (totalDisplayTimeUntilNow > displayMaxTotalTimePerVC
                    || (TimeUtils.isToday(lastDisplayTime) && dayDisplayTimeUntilNow > displayMaxTotalTimePerDay)
                    || (System.currentTimeMillis() - lastDisplayTime < intervalTime)) {
                return;
            }

            View contentView = LayoutInflater.from(activity).inflate(R.layout.upgrade_alert, null);
            confirmDialog = new AlertDialog.Builder(activity)
                    .setView(contentView).setCancelable(false)
                    .setOnDismissListener(onDismissListener).create();
            confirmDialog.show();
            AnalyticsLogger.logEventWithPairs("Upgrade_Alert_Viewed", "type", "Normal");
            // When the flag is off, the close view keeps the visibility its layout gives it and
            // gets no click handler.
            boolean isShowCloseBtn = RemoteConfig.getBoolean(true, new String[]{});
            if (isShowCloseBtn) {
                View tv_close = contentView.findViewById(R.id.tv_close);
                tv_close.setVisibility(View.VISIBLE);
                final Dialog dialog = confirmDialog;
                tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEventWithPairs("Upgrade_Alert_Clicked", "type", "Normal", "button", "Dissmiss");
                        dialog.dismiss();
                    }
                });
            }
            final Dialog dialog = confirmDialog;
            View upgradeTextView = contentView.findViewById(R.id.upgrade_text);
            upgradeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEventWithPairs("Upgrade_Alert_Clicked", "type", "Normal", "button", "Update");
                    UpgradeManager.downloadUpdate();
                    dialog.dismiss();
                }
            });

            // The counters are updated only after the dialog is shown, and they are read again
            // here instead of reusing the values checked above.
            Preferences pref = Preferences.getInstance("optimizer_upgrade_alert");
            TextView upgradeItemTextView = contentView.findViewById(R.id.upgrade_item_text_view);
            upgradeItemTextView.setText(UpgradeManager.getWhatIsNew());

            int versionCode = UpgradeManager.getLastUpgradeVersionCode();
            int totalCount = pref.getInt("PREF_KEY_NAME_DISPLAY_COUNT" + versionCode, 0);
            pref.putInt("PREF_KEY_NAME_DISPLAY_COUNT" + versionCode, totalCount + 1);
            int todayCount = pref.getInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT" + versionCode, 0);
            long lastTime = pref.getLong("PREF_KEY_NAME_LAST_DISPLAY_TIME" + versionCode, 0l);
            // If the previous display was on another day, the daily count restarts at 1 instead of
            // adding to a stale value.
            if (TimeUtils.isToday(lastTime)) {
                pref.putInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT" + versionCode, todayCount + 1);
            } else {
                pref.putInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT" + versionCode, 1);
            }
            // The timestamp is written last, so the isToday checks above still see the previous
            // display's time.
            pref.putLong("PREF_KEY_NAME_LAST_DISPLAY_TIME" + versionCode, System.currentTimeMillis());
        }

        // This is reached only when a dialog was shown. The width is 82% of the screen width,
        // truncated: a 1080 px screen gives 885 px.
        Window window = confirmDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.82 * ScreenMetrics.getScreenWidth(activity.getApplicationContext()));
        window.setAttributes(lp);

        window.setBackgroundDrawable(HSApplication.getContext().getResources().getDrawable(R.drawable.transparent));
    }
}
