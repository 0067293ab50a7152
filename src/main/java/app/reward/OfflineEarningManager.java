/*
 * Decides whether the offline-earning dialog may appear and records when it was last shown. The
 * nested state object runs the checks and keeps the last show time in a preference file. The
 * showing flag lives in a static field of the outer class, and both setDialogShowing paths write
 * that same flag. Callers set the flag while the dialog is up and call markShownNow after showing
 * it, which starts the ten-minute gap.
 */
package app.reward;

import app.guide.GuideManager;
import app.redpacket.status.StoneStatusManager;

/**
 * Manager to handle offline earning logic.
 */
public final class OfflineEarningManager {

    public static final OfflineEarningState state = new OfflineEarningState();

    public static boolean dialogShowing = false;

    public static void setDialogShowing(final boolean showing) {
        dialogShowing = showing;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * 设置离线收益对话框显示状态
     */
    public static void setDialogShowingState(final boolean showing) {
        state.setDialogShowing(showing);
    }

    public static boolean canShowOfflineEarning() {
        return state.shouldShowOfflineEarning();
    }

    public static void markShownNow() {
        state.recordShowTime();
    }

    public static final class OfflineEarningState {
        public final void recordShowTime() {
            long now = System.currentTimeMillis();
            app.util.Preferences.getInstance("offline_earning.file").putLong("last_show_time", now);
        }

        public final void setDialogShowing(final boolean showing) {
            OfflineEarningManager.setDialogShowing(showing);
        }

        public final long getLastShowTime() {
            return app.util.Preferences.getInstance("offline_earning.file").getLong("last_show_time", 0L);
        }

        /**
         * The checks short-circuit in order: no dialog while one is already showing, while the
         * guide is due, or when no offline earning is pending.
         */
        public final boolean shouldShowOfflineEarning() {
            if (OfflineEarningManager.isDialogShowing()) {
                return false;
            }
            if (GuideManager.instance().shouldShowGuide()) {
                return false;
            }
            if (StoneStatusManager.instance.getOfflineEarning() <= 0) {
                return false;
            }
            long lastShow = getLastShowTime();
            long now = System.currentTimeMillis();
            // Ten minutes is 600000 ms. With no saved time, lastShow is 0, so the first check
            // passes whenever the other guards allow it.
            if (now - lastShow > 10 * 60 * 1000) {
                return true;
            }
            return false;
        }
    }
}
