/*
 * Records which withdrawal order ids were submitted, as boolean flags in the withdraw_log.file
 * preferences. The key is a fixed prefix plus the order id. An id that was never marked, or was
 * removed, reads as false.
 */
package profile.wallet;

import app.util.Preferences;

/**
 * Description: 提现单提交的记录
 */

public class WithdrawSubmitStore {
    public static boolean isWithdrawSubmitted(String orderId) {
        Preferences submitPre = Preferences.getInstance("withdraw_log.file");
        return submitPre.getBoolean("key_submit_withdraw_id_" + orderId, false);
    }

    public static void removeSubmitted(String orderId) {
        Preferences submitPre = Preferences.getInstance("withdraw_log.file");
        submitPre.remove("key_submit_withdraw_id_" + orderId);
    }

    public static void markSubmitted(String orderId) {
        Preferences submitPre = Preferences.getInstance("withdraw_log.file");
        submitPre.putBoolean("key_submit_withdraw_id_" + orderId, true);
    }
}
