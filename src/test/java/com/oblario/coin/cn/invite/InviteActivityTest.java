/*
 * Tests the invite page. Setup signs in, gives the user a fixed id and invite code, and launches
 * InviteActivity through its own launch helper, so the real intent and extras are used. It then
 * waits until both the code and the rule data have loaded. The tests check the reward texts and
 * rules dialog, the invite-list link, copying the code, the QR dialog, sharing the configured
 * message through WeChat, and opening the wallet with its extras.
 */
package com.oblario.coin.cn.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.profile.WalletActivity;
import com.tencent.mm.opensdk.openapi.WXApiImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.coin.config.ConfigManager;
import server.GameServer;
import server.GameState;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private InviteActivity activity;

    @Before
    public void openFromTheProfile() throws InterruptedException {
        // The page's ticker animates for ever: signIn pauses the frames, which then run only as waitFor moves the clock.
        Session.signIn();
        GameState s = GameServer.state();
        // These values feed the assertions; the invite code must stay equal to the "IV100003"
        // checked below.
        s.userId = "100003";
        s.inviteCode = "IV100003";
        // A bare Activity stands in as the caller, so launch() can start the page and its intent
        // can be captured.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        InviteActivity.launch(profile, "usercenter");
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Building from the captured intent keeps the extras launch() set, such as the
        // "usercenter" source.
        activity = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        // Both the code text and inviteRule are needed, because the reward amounts and rules shown
        // depend on the loaded rule data.
        Session.waitFor(() -> activity.inviteCodeView != null && activity.inviteCodeView.getText().length() > 0
                && activity.inviteRule != null);
    }

    private String text(int id) {
        // Reads a TextView's current text by id; it fails with a cast error if the id points at
        // another view type.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCodeAndWhatEachFriendBrings() throws InterruptedException {
        assertEquals("IV100003", text(R.id.invite_code_text_view));
        assertEquals("6000金币", text(R.id.total_can_get_coin_value_text_view));
        assertEquals("好友首次提现", text(R.id.mission_text_view_2));
        assertEquals("2000", text(R.id.red_packet_vertical_value_text_view_2));
        assertEquals("金币", text(R.id.red_packet_vertical_unit_text_view_2));

        activity.findViewById(R.id.rules_button).performClick();
        // The rules dialog is added asynchronously, so the lookup waits for its tag before reading
        // its view.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InviteRuleDialogFragment") != null);
        InviteRuleDialogFragment rules = (InviteRuleDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("InviteRuleDialogFragment");
        assertEquals("3. 好友达到10级，你得3000金币",
                ((TextView) rules.getView().findViewById(R.id.rule_3_text_view)).getText().toString());

        activity.findViewById(R.id.invite_list_button).performClick();
        // Starting the list page happens during the click itself, so no wait is needed before
        // reading the started intent.
        assertEquals(InviteListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copiesTheCodeAndShowsTheQrCode() throws InterruptedException {
        activity.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the invite code as the first item of the primary clip.
        assertEquals("IV100003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.qr_code_button_image_view).performClick();
        // Only the QR dialog's appearance is checked, not its content.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InviteQRCodeDialogFragment") != null);
    }

    @Test
    public void sharesTheConfiguredMessageThroughWeChat() throws InterruptedException {
        // The share text comes from the fetched config, so the test fetches it and waits before
        // clicking.
        ConfigManager.instance.fetchConfig();
        Session.waitFor(() -> ConfigManager.config != null);
        activity.findViewById(R.id.weixin_friend_button_image_view).performClick();
        // Reads only the last shared entry, so earlier shares in the same run do not matter; the
        // message must contain the invite code.
        assertEquals("我在玩宝石矿，填我的邀请码IV100003领金币", WXApiImpl.shared.get(WXApiImpl.shared.size() - 1));
    }

    @Test
    public void coinDetailOpensTheWalletWithTheProfile() throws InterruptedException {
        activity.findViewById(R.id.coin_detail_button).performClick();
        // peek waits without consuming the intent, so the following get still returns it.
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("invite", next.getStringExtra("from"));
        // The default is false, so this passes only if the page put the extra as true.
        assertTrue(next.getBooleanExtra("isWeixinBind", false));
    }
}
