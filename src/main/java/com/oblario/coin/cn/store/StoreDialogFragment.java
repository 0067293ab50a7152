/*
 * Shows the store dialog: a vertical list with one row per level, from 1 up to the capped maximum
 * level. Each row's state and reward are derived from the player's highest level. buildItems turns
 * levels into StoneItem rows using computeReward. onViewCreated fills the list and scrolls it near
 * the player's level, and show rebuilds the rows once the view exists.
 */
package com.oblario.coin.cn.store;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import app.coin.config.ConfigItem;
import app.coin.config.ConfigManager;
import app.ui.list.ListItem;
import app.reward.SoundManager;
import app.redpacket.status.StoneStatusManager;
import app.store.stone.StoneItem;
import app.store.stone.StoreStoneAdapter;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreDialogFragment extends BaseDialogFragment {

    public StoreStoneAdapter adapter;

    public static void showStoreDialog(FragmentManager fragmentManager) {
        StoreDialogFragment storeDialog = new StoreDialogFragment();
        showDialog(storeDialog, fragmentManager, "StoreDialogFragment");
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.store_dialog_fragment;
    }

    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        for (int level = 1; level <= ConfigManager.instance.getCappedMaxDogLevel(); level++) {
            ConfigItem config = ConfigManager.instance.buildDogLevel(level);
            int highestLevel = StoneStatusManager.instance.getHighestDogLevel();
            // highestLevel is read again for every level but gives the same value within one
            // build. Above highest level 4, levels from highest-1 upward are inactive: for highest
            // 7, levels 6 and up are inactive, 1–5 are active, and 1–7 are unlocked. At highest 4
            // or below, every level except 1 is inactive.
            boolean inactive = highestLevel > 4 ? level > highestLevel - 2 : level != 1;
            boolean unlock = level <= highestLevel;
            Pair<Integer, Double> value = computeReward(level, highestLevel);
            items.add(new ListItem(new StoneItem(config.getIconRes(), level, config.getName(), value.first, value.second, inactive, unlock), 0));
        }
        return items;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDisappearAnimation();
                SoundManager.getInstance().playUiOpenCloseSound();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        adapter = new StoreStoneAdapter();
        adapter.setItems(buildItems());
        recyclerView.setAdapter(adapter);
        int highestLevel = StoneStatusManager.instance.getHighestDogLevel();
        // Scrolls to the row for highest minus 4; for example, highest 10 scrolls to level 6. At
        // highest 4 or below, no scroll happens.
        int storeLevel = highestLevel - 1 - 3;
        if (storeLevel > 0) {
            int pos = adapter.findPositionOfStone(storeLevel);
            recyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // adapter stays null until onViewCreated has run, so on the first show the rows are built
        // there instead.
        if (adapter != null) {
            adapter.setItems(buildItems());
        }

        SoundManager.getInstance().playUiOpenCloseSound();
        return super.show(transaction, tag);
    }

    /**
     * Returns the reward kind and amount for a level. When highest exceeds 4, levels from
     * highest-3 upward get type 1 with a score; the lowest of them gets half the next level's
     * score, divided as a float so odd scores keep the .5. Every other level gets type 2 with its
     * rate. For highest 8, level 5 gets score(6)/2, levels 6 and up get their own score, and
     * levels 1–4 get their rate.
     */
    public static Pair<Integer, Double> computeReward(int current, int highest) {
        int type;
        double value;
        if (highest > 4) {
            if (current >= highest - 4 + 1) {
                type = 1;
                value = current == highest - 4 + 1 ? (float) ConfigManager.instance.buildDogLevel(current + 1).getScore() / 2 : ConfigManager.instance.buildDogLevel(current).getScore();
                return new Pair<>(type, value);
            }
        }
        type = 2;
        value = ConfigManager.instance.buildDogLevel(current).getRate();
        return new Pair<>(type, value);
    }

}
