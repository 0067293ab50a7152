package com.oblario.coin.cn.task;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.oblario.coin.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.redpacket.status.StoneStatusManager;
import server.GameServer;
import server.GameState;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class LevelDialogFragmentTest {

    ActivityController<AppCompatActivity> page;

    @Before
    public void setUp() {
        Session.signIn();
        GameServer.state().highestLevel = 12;
        GameServer.state().updateLevelTasks();
        page = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    View firstRow() {
        LevelDialogFragment dialog = LevelDialogFragment.showLevelDialog(page.get().getSupportFragmentManager());
        Session.waitFor(() -> dialog.rewardAdapter != null && dialog.rewardAdapter.getItemCount() == 10
                && dialog.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getChildCount() > 0);
        return dialog.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getChildAt(0);
    }

    @Test
    public void levelRewardIsClaimedOnceThroughTheAd() {
        GameState.Task level10 = GameServer.state().task(110);
        View row = firstRow();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_collect).getVisibility());

        row.findViewById(R.id.iv_collect).performClick();
        Session.playAd(page);
        Session.waitFor(() -> level10.status == 3 && row.findViewById(R.id.tv_collected).getVisibility() == View.VISIBLE);
        assertEquals(5000 + 1000, GameServer.state().coins);
        assertEquals(GameServer.state().coins, StoneStatusManager.instance.getCoinValue());

        page.get().getSupportFragmentManager().beginTransaction()
                .remove(page.get().getSupportFragmentManager().findFragmentByTag("LevelDialogFragment")).commitNow();
        View again = firstRow();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_collected).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_collect).getVisibility());
    }

    @Test
    public void levelNotReachedCannotBeCollected() {
        firstRow();
        LevelDialogFragment dialog = (LevelDialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("LevelDialogFragment");
        View second = dialog.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_unfinished).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_collect).getVisibility());
    }
}
