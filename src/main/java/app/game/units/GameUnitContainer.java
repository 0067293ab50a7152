/*
 * Keeps a board of collectible cells in static fields shared by the singleton and its bounds
 * updater: the units array, the layout they bind to, the drag allowance list, energy, the
 * fast-mode flag and the listener. attach must run first; before that and after release, most
 * methods that read the units array return early or give 0, -1, null or an empty result. Every
 * change to a cell goes through moveUnit or swapUnits, which write the array, call remove on the
 * affected units and bind the new unit to the view id at that index. Merges, taps, placements and
 * red-packet spawns build on those moves and then report to the GameEventListener, while
 * UnitBoundsUpdater measures cell rectangles once the layout has been laid out.
 */
package app.game.units;

import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import app.coin.config.ConfigItem;
import app.farm.prop.view.Collectible;
import app.farm.prop.view.EmptyItem;
import app.farm.prop.view.PropCard;
import app.farm.prop.view.PropCoinCard;
import app.farm.prop.view.RedPacketCard;
import app.farm.prop.view.StoneCell;
import app.farm.prop.view.SupplyBoxUnit;
import app.farm.prop.view.WealthCard;
import app.guide.GuideManager;
import app.redpacket.prop.RedPacketProp;
import app.redpacket.status.StoneStatusManager;
import app.reward.SoundManager;
import app.reward.TreasureRewardManager;
import app.stats.tracker.AnalyticsLogger;
import app.stats.tracker.EventTracker;
import app.util.Preferences;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds and manages the 16-cell game grid:
 * <ul>
 *   <li>Cell‑drag allowance logic</li>
 *   <li>Moving, swapping and merging units</li>
 *   <li>Red‑packet and prop card spawning</li>
 *   <li>Listener callbacks for game events</li>
 * </ul>
 *
 * <p>The container attaches to a ConstraintLayout grid identified by the
 * IDs in {@link #UNIT_VIEW_IDS}.</p>
 */
public final class GameUnitContainer {

    // -----------------------------------------------------------------------
    // State fields
    // -----------------------------------------------------------------------
    /** the underlying ConstraintLayout */
    public static ConstraintLayout layout = null;

    /** 16 cell components */
    public static Collectible[] units = null;

    /** must be positive for prop cards to be shown */
    public static int energy = 0;

    /** drag allowance positions */
    public static final List<Integer> allowedPositions = new ArrayList<>();

    /** broadcast sink */
    public static GameEventListener eventListener = null;

    /** selects the shorter duration */
    public static boolean fastMode = false;

    /**
     * All state is static, so every instance would share the same board; callers use this single
     * one.
     */
    public static final GameUnitContainer INSTANCE = new GameUnitContainer();

    /**
     * Index i of the units array and of unitBounds corresponds to the view id at index i here,
     * which is how bind and the bounds updater locate a cell.
     */
    public static final int[] UNIT_VIEW_IDS = {
            R.id.unit_0,  R.id.unit_1,  R.id.unit_2,  R.id.unit_3,
            R.id.unit_4,  R.id.unit_5,  R.id.unit_6,  R.id.unit_7,
            R.id.unit_8,  R.id.unit_9,  R.id.unit_10, R.id.unit_11,
            R.id.unit_12, R.id.unit_13, R.id.unit_14, R.id.unit_15
    };

    /** measured bounds of every cell */
    public static final RectF[] unitBounds;

    static {
        // Prefilled with zero rectangles so getUnitBound and getUnitCenter return a value before
        // the first measurement; the updater later replaces each entry with a new RectF.
        RectF[] bounds = new RectF[16];
        for (int i = 0; i < 16; i++) {
            bounds[i] = new RectF();
        }
        unitBounds = bounds;
    }

    /** Bind container to existing layout & units. */
    public void attach(ConstraintLayout parent,
                       Collectible[] units) {
        // layout must be set before updateUnitBounds, which posts nothing while layout is null.
        layout = parent;
        GameUnitContainer.units = units;
        updateUnitBounds();
    }

    /** Set event listener. */
    public void setEventListener(GameEventListener gameEventListener) {
        eventListener = gameEventListener;
    }

    /**
     * Swaps the cells of {@code destination} and {@code source}.
     */
    public void swapUnits(Collectible destination, Collectible source) {
        // from is destination's index and to is source's; for example, destination at 3 and source
        // at 7 end with source at 3 and destination at 7.
        int from = indexOfUnit(destination);
        int to   = indexOfUnit(source);
        if (from == -1 || to == -1) {
            return;
        }
        // update container layout
        Collectible[] units = GameUnitContainer.units;
        if (units != null) {
            units[from] = source;
            units[to]   = destination;
            // Both units are detached through remove before either is rebound to the other's view
            // id.
            source.remove();
            destination.remove();
        }

        if (layout != null) {
            // Rebinding and the swap notification happen only when a layout is attached; without
            // one only the array changes.
            destination.bind(layout, UNIT_VIEW_IDS[to], false);
            source.bind(layout, UNIT_VIEW_IDS[from], false);
            notifyUnitsSwapped();
        }
    }

    /**
     * Puts {@code source} into the cell held by {@code destination}.
     */
    public void moveUnit(Collectible destination,
                         Collectible source,
                         boolean initial) {
        // Only the destination's slot changes in the array; if source was already on the board,
        // its old slot is not written here.
        int pos = indexOfUnit(destination);
        if (pos == -1) {
            return;
        }

        // update container layout
        Collectible[] units = GameUnitContainer.units;
        if (units != null) {
            units[pos] = source;
            destination.remove();
            source.remove();
        }

        if (layout != null) {
            // initial is passed through to bind; spawning paths pass true and rearranging paths
            // pass false.
            source.bind(layout, UNIT_VIEW_IDS[pos], initial);
        }
    }

    /**
     * Handles a finished merge into {@code targetStone}: updates merge
     * statistics, notifies the listener and may place a red packet or a
     * prop card into {@code other}.
     */
    public void mergeStones(Collectible other,
                            StoneCell targetStone,
                            int energyDelta,
                            double income) {
        // ---- statistics & tracking ----
        int mergeCount = Preferences.getInstance().getInt("pref_merge_times", 0) + 1;
        // The persisted merge counter starts at 0, so the first merge stores and tracks 1.
        Preferences.getInstance().putInt("pref_merge_times", mergeCount);
        EventTracker.INSTANCE.dogCompose(mergeCount);
        RedPacketProp.recordMerge();

        // ---- board state ----
        checkAllGradesReached();

        // With no config the method stops after statistics and the all-grades check, so no
        // listener call and no spawning happen.
        ConfigItem grade = targetStone.getStone();
        if (grade == null) {
            return;
        }

        // Compared with the highest level recorded before this merge: a new grade 6 while the
        // highest is 5 gives true, which resets per-level show counts and tags the red-packet
        // event "upgrade".
        boolean upgrade = grade.getIndex() > StoneStatusManager.instance.getHighestDogLevel();
        if (eventListener != null) {
            // Is -1 if targetStone is not in the array.
            int targetIndex = indexOfUnit(targetStone);
            eventListener.onMergeCompleted(targetIndex, energyDelta, income, grade.getIndex(),
                    grade.getBonusValue());
        }

        // ---- guide / spawn logic ----
        // Skip spawning while the guide is active
        if (GuideManager.instance().isGuideAttached()) {
            return;
        }
        // A red packet takes priority and needs other to be empty; otherwise showPropAt tries a
        // prop card and falls back to the first empty cell itself.
        if (!tryPlaceRedPacket(other, upgrade)) {
            showPropAt(other);
        }
    }

    /**
     * Replaces the stone with an empty cell and reports its grade and speed.
     */
    public void onStoneTapped(StoneCell s) {
        // The grade is read after the move: s is gone from the array but still holds its config.
        moveUnit(s, new EmptyItem(), false);

        ConfigItem grade = s.getStone();
        if (grade != null && eventListener != null) {
            eventListener.onStoneRemoved(grade.getIndex(), grade.getBonusValue());
        }
    }

    public void setFastMode(boolean fast) {
        fastMode = fast;
    }

    public void setAllowedPositions(int... dragAllowancePosition) {
        // Clears first, so calling with no arguments leaves the list empty, which canDragUnit
        // treats as allowing every drag; duplicates are kept.
        allowedPositions.clear();
        List<Integer> tmp = new ArrayList<>();
        for (int position : dragAllowancePosition) {
            tmp.add(position);
        }
        allowedPositions.addAll(tmp);
    }

    /**
     * Iterate the 16 cells, find first {@link EmptyItem}, return its index.
     */
    public int findEmptyIndex() {
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return -1;
        }
        // Returns the lowest empty index; placements, prop cards and free red packets all fill the
        // board in this order.
        for (int i = 0, len = units.length; i < len; ++i) {
            if (units[i] instanceof EmptyItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places a red packet into {@code source} if it is empty and a red packet
     * may be generated.
     */
    public boolean tryPlaceRedPacket(Collectible source, boolean upgrade) {
        // The reset runs before any check, so an upgrade resets level show counts even when no
        // packet ends up placed.
        if (upgrade) {
            RedPacketProp.resetLevelShowTimes();
        }
        // Checks run in order: feature enabled, RedPacketProp allows a compose spawn, then the
        // target cell is empty.
        if (!StoneStatusManager.instance.isRedEnvelopeEnabled()) {
            return false;
        }
        if (!RedPacketProp.canGenerateCompose(upgrade)) {
            return false;
        }
        if (!(source instanceof EmptyItem)) {
            return false;
        }

        // spawn red packet immediately
        RedPacketProp.resetMergeTimes();
        RedPacketProp.recordShowOnLevel();
        EventTracker.INSTANCE
                .createRedPacket(upgrade ? "upgrade" : "merge");

        moveUnit(source, new RedPacketCard(), true);
        return true;
    }

    /** Re‑measure all cell bounds after layout completes. */
    public void updateUnitBounds() {
        if (layout != null) {
            // post defers measuring until the layout's message queue runs the runnable; the same
            // updater instance is posted each time.
            layout.post(UnitBoundsUpdater.INSTANCE);
        }
    }

    public boolean canSelectMore() {
        // True while zero or one position is listed.
        return allowedPositions.size() < 2;
    }

    public boolean isDragListEmpty() {
        return allowedPositions.size() == 0;
    }

    public int countStones() {
        int count = 0;
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return 0;
        }
        for (int i = 0, len = units.length; i < len; ++i) {
            if (units[i] instanceof StoneCell) {
                count++;
            }
        }
        return count;
    }

    public int countRedPackets() {
        int count = 0;
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return 0;
        }

        for (int i = 0, len = units.length; i < len; ++i) {
            if (units[i] instanceof RedPacketCard) {
                count++;
            }
        }
        return count;
    }

    public double totalStoneSpeed() {
        double income = 0.0;
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return 0;
        }
        for (Collectible u : units) {
            if (u instanceof StoneCell) {
                ConfigItem grade = ((StoneCell) u).getStone();
                if (grade != null) {
                    income += grade.getBonusValue();
                }
            }
        }
        return income;
    }

    public int countEmptyUnits() {
        int count = 0;
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return 0;
        }
        for (Collectible u : units) {
            if (u instanceof EmptyItem) {
                count++;
            }
        }
        return count;
    }

    public long getAnimationDuration() {
        // Fast mode returns 2000, otherwise 4000.
        return fastMode ? 2000L : 4000L;
    }

    public void replaceUnit(Collectible unit, Collectible target) {
        // The cell held by unit receives target, bound with initial false.
        moveUnit(unit, target, false);
    }

    public void refreshUnits() {
        // Only forwards onNoMoreSpace to the listener; no cell is touched here.
        if (eventListener != null) {
            eventListener.onNoMoreSpace();
        }
    }

    public void setEnergy(int restLives) {
        // showPropAt spawns nothing unless this value is above zero.
        energy = restLives;
    }

    public boolean hasRewardUnit() {
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return false;
        }

        for (Collectible u : units) {
            if (u instanceof SupplyBoxUnit) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // allowedPositions, energy, fastMode and unitBounds keep their values after release.
        layout = null;
        units = null;
        eventListener = null;
    }

    /**
     * Each cell whose getUnitType is non-zero becomes one object with its type and index as
     * "coordinate"; a grade-3 stone at index 5 gives type 1, coordinate 5, grade 3 and its speed,
     * while red packets carry only type and coordinate.
     */
    public JSONArray toDogInfoList() {
        JSONArray gameStatusArray = new JSONArray();
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return gameStatusArray;
        }

        for (int i = 0, len = units.length; i < len; ++i) {
            Collectible unit = units[i];
            int type = GameUnitContainer.this.getUnitType(unit);
            if (type == 0) {
                continue;
            }

            try {
                JSONObject status = new JSONObject();
                status.put("type", type);
                status.put("coordinate", i);

                if (unit instanceof StoneCell) {
                    ConfigItem grade = ((StoneCell) unit).getStone();
                    // JSONObject.put with a null value removes the key, so a stone without config
                    // gets no grade or speed entries.
                    status.put("grade", grade == null ? null : grade.getIndex());

                    ConfigItem stone = ((StoneCell) unit).getStone();
                    status.put("speed", stone == null ? null : stone.getBonusValue());
                } else if (unit instanceof PropCard) {
                    status.put("reward_type", ((PropCard) unit).getType());
                    status.put("reward_value", ((PropCard) unit).getAmount());
                } else if (unit instanceof SupplyBoxUnit) {
                    status.put("reward_type",  ((SupplyBoxUnit) unit).getRewardType());
                    status.put("reward_value", ((SupplyBoxUnit) unit).getRewardValue());
                }

                gameStatusArray.put(status);
            } catch (JSONException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(
                        new Exception("GameUnitContainerView#getStoneStatusData()", e));
            }
        }
        return gameStatusArray;
    }

    public boolean canDragUnit(Collectible unit) {
        // Is -1 when the unit is not on the board; such a unit counts as draggable only if the
        // list is empty or -1 is listed.
        int position = indexOfUnit(unit);
        // An empty list allows all dragging; otherwise only units at listed positions may be dragged.
        if (isDragListEmpty()) {
            return true;
        }

        // Each Integer is unboxed for the comparison with position.
        for (Integer i : allowedPositions) {
            if (position == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Top-left corner of the unit's cell bounds, or null if it is not on the board.
     */
    public float[] getUnitCenter(Collectible unit) {
        int index = indexOfUnit(unit);
        if (index == -1) {
            return null;
        }

        // Values come from the last measurement; before the first run they are 0 from the
        // prefilled rectangles.
        return new float[] { unitBounds[index].left, unitBounds[index].top };
    }

    /**
     * Reports the new score and checks whether all grades are present.
     */
    public void onScoreChanged(int score) {
        if (eventListener != null) {
            eventListener.onCoinsChanged(score);
        }

        // The listener hears the new score before the all-grades check runs.
        checkAllGradesReached();
    }

    public int getUnitType(Collectible unit) {
        // Stone gives 1, red packet 3, prop card 2, supply box 4, anything else including empty
        // cells 0; red packet is tested before PropCard, so it is 3 even if it is also a PropCard.
        return unit instanceof StoneCell
                ? 1
                : (unit instanceof RedPacketCard ? 3 : (unit instanceof PropCard ? 2 : (unit instanceof SupplyBoxUnit ? 4 : 0)));
    }

    /**
     * i must be 0 to 15; other values throw ArrayIndexOutOfBoundsException.
     */
    public RectF getUnitBound(int i) {
        return unitBounds[i];
    }

    public int countPropCards() {
        int count = 0;
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return count;
        }

        // The count is passed to rollRandomPropReward when choosing a new prop.
        for (int i = 0, len = units.length; i < len; ++i) {
            if (units[i] instanceof PropCard) {
                count++;
            }
        }
        return count;
    }

    public int indexOfUnit(Collectible unit) {
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return -1;
        }
        for (int i = 0, len = units.length; i < len; ++i) {
            // Matches by equals and returns the first hit; -1 when absent or when nothing is
            // attached.
            if (unit.equals(units[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Detect “all grades present” condition and notify.
     */
    public void checkAllGradesReached() {
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return;
        }
        // One flag per grade 1 to 5; with stones of grades 1, 2, 3, 5 and 7, grade 7 is ignored
        // and flag 4 stays false, so nothing fires.
        boolean[] gradeCheck = { false, false, false, false, false };

        for (Collectible u : units) {
            if (u instanceof StoneCell) {
                ConfigItem grade = ((StoneCell) u).getStone();
                if (grade != null) {
                    int gradeIdx = grade.getIndex();
                    if (gradeIdx >= 1 && gradeIdx <= 5) {
                        gradeCheck[gradeIdx - 1] = true;
                    }
                }
            }
        }

        for (boolean isContained : gradeCheck) {
            if (!isContained) {
                return;
            }
        }

        // Fires on every call while all five grades are present, not only when the condition first
        // becomes true.
        if (eventListener != null) {
            eventListener.onAllGradesPresent();
        }
    }

    public void showPropAt(Collectible unit) {
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return;
        }

        // 如果能量不足，无法生成属性
        if (energy <= 0) {
            return;
        }

        // 获取屏幕中可以显示属性的位置
        if (!(unit instanceof EmptyItem)) {
            // A non-empty target is replaced by the first empty cell; a full board spawns nothing.
            int pos = findEmptyIndex();
            if (pos == -1) {
                return;
            }
            unit = units[pos];
        }

        // 获取属性奖励
        Pair propInfo = TreasureRewardManager.rollRandomPropReward(countPropCards(),
                StoneStatusManager.instance.getHighestDogLevel()
        );
        // A null pair means no reward was rolled, so no card is placed and nothing is logged.
        if (propInfo == null) {
            return;
        }

        // Type 1 gives a PropCoinCard logged as "coin"; any other value, including null, gives a
        // WealthCard logged as "score".
        Integer rewardType = (Integer) propInfo.first;
        AnalyticsLogger.logEventWithPairs("Mainpage_PitProps_Show",
                new String[] { "type", rewardType == null || rewardType != 1 ? "score" : "coin" });

        // 处理属性奖励
        double rewardValue = ((Number) propInfo.second).doubleValue();
        if (rewardType == null || rewardType != 1) {
            moveUnit(unit, new WealthCard(rewardValue), true);
        } else {
            moveUnit(unit, new PropCoinCard(rewardValue), true);
        }
    }

    /**
     * Reports the grade of the given stone.
     */
    public void notifyStoneGrade(StoneCell s) {
        // Nothing is reported when the stone has no config or no listener is set.
        ConfigItem grade = s.getStone();
        if (grade != null && eventListener != null) {
            eventListener.onGradeReached(grade.getIndex());
        }
    }

    public void notifyProductionTick() {
        if (eventListener != null) {
            eventListener.onProductionTick();
        }
    }

    public void notifyUnitsSwapped() {
        if (eventListener != null) {
            eventListener.onUnitsSwapped();
        }
    }

    /**
     * Clears drag allowance and rebinds the unit in cell 1 unless it is empty.
     */
    public void restoreSecondUnit() {
        // Clearing comes first, so dragging is allowed everywhere again even when no units are
        // attached.
        allowedPositions.clear();
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return;
        }
        // Cell 1 is fixed here; its unit is removed and bound again to the same view, an empty
        // cell left as is.
        Collectible second = units[1];
        if (!(second instanceof EmptyItem)) {
            second.remove();
            if (layout != null) {
                second.bind(layout, UNIT_VIEW_IDS[1], false);
            }
        }
    }

    public void placeStone(int posType, int stoneGrade) {
        // Position -1 makes placeStoneAt use the first empty cell.
        placeStoneAt(posType, stoneGrade, -1);
    }

    public void placeStoneAt(int sourceType,
                             int stoneGrade,
                             int position) {

        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return;
        }

        // -1 means the first empty cell
        int index = position == -1 ? findEmptyIndex() : position;
        // On a full board the toast and onBoardFull appear only when a listener is set; otherwise
        // the call returns silently.
        if (index == -1) {
            if (eventListener != null) {
                ToastUtils.showResource(R.string.too_much_dogs_hint);

                if (eventListener != null) {
                    eventListener.onBoardFull();
                }
            }
            return;
        }
        // An explicit position replaces whatever unit is there without checking that it is empty.
        moveUnit(units[index], new StoneCell(stoneGrade), true);

        if (eventListener != null) {
            eventListener.onStonePlaced(stoneGrade);
        }

        // No empty cell left after placing
        if (findEmptyIndex() == -1) {
            if (eventListener != null) {
                eventListener.onBoardFull();
            }
        }

        // Play the sound for the given source
        if (sourceType == 0) {
            SoundManager.getInstance().playQuickBuySound();
        } else if (sourceType == 1) {
            SoundManager.getInstance().playStoreBuySound();
        }
    }

    public boolean tryFreeSpawn() {
        // After this check passes, one packet is tried, a second one with even odds if still
        // allowed, and the free show time is recorded once; only the first attempt's result is
        // returned.
        if (!RedPacketProp.canShowRedPacket()) {
            return false;
        }
        boolean ret = generateRedPacketAtEmptyPosition();
        if (Random.Default.nextBoolean() && RedPacketProp.canShowRedPacket()) {
            generateRedPacketAtEmptyPosition();
        }
        RedPacketProp.recordFreeShowTime();
        return ret;
    }

    /**
     * Drop a red‑packet card into first empty cell.
     */
    public boolean generateRedPacketAtEmptyPosition() {
        // findEmptyIndex already gives -1 when no units are attached.
        int position = findEmptyIndex();
        if (position == -1) {
            return false;
        }
        Collectible[] units = GameUnitContainer.units;
        if (units == null) {
            return false;
        }
        moveUnit(units[position], new RedPacketCard(), true);
        EventTracker.INSTANCE.createRedPacket("free");
        String message = "generateRedPacketAtEmptyPosition : " + position;
        return true;
    }

    public static final class UnitBoundsUpdater implements Runnable {
        public static final UnitBoundsUpdater INSTANCE = new UnitBoundsUpdater();

        @Override
        public void run() {
            // Reads the shared layout and writes unitBounds; while layout is null every iteration
            // is skipped and old bounds stay.
            int count = UNIT_VIEW_IDS.length;
            for (int idx = 0; idx < count; ++idx) {
                ViewGroup unitParent = layout;
                if (unitParent == null) {
                    continue;
                }
                View unitView = unitParent.findViewById(UNIT_VIEW_IDS[idx]);

                int top = unitView.getTop();
                int bottom = StoneCell.CELL_HEIGHT_VAL + top;
                // Centres a cell-width rectangle in the view horizontally, e.g. width 200 and cell
                // width 160 give inset 20; height is fixed at CELL_HEIGHT_VAL from the view's top,
                // in parent coordinates.
                int inset = (int) ((unitView.getWidth() - StoneCell.CELL_WIDTH_VAL) / 2.0f);
                int leftDiff = unitView.getLeft() + inset;
                int rightDiff = unitView.getRight() - inset;
                RectF currentPosition = new RectF();
                currentPosition.top = top;
                currentPosition.bottom = bottom;
                currentPosition.left = leftDiff;
                currentPosition.right = rightDiff;

                unitBounds[idx] = currentPosition;
            }
        }
    }
}
