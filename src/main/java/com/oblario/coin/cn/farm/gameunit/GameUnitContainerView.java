/*
 * Draws the 16-cell board and turns touches into drags, merges, swaps and taps. showUnits builds a
 * Collectible for each cell from the server list and attaches the array to the shared
 * GameUnitContainer, whose static units array the rest of the view reads. A touch down either
 * picks up a draggable stone, shown as a FlyUnit copy that follows the finger, or remembers a
 * tapped non-empty unit. The touch up then flies the copy to a cell and merges, swaps or returns
 * it, or reports the tap. The rectForGuide helpers turn cells into bounds for the guide overlay.
 */
package com.oblario.coin.cn.farm.gameunit;

import android.content.Context;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.coin.config.ConfigManager;
import app.farm.prop.view.Collectible;
import app.farm.prop.view.EmptyItem;
import app.farm.prop.view.PropCard;
import app.farm.prop.view.PropCoinCard;
import app.farm.prop.view.RedPacketCard;
import app.farm.prop.view.StoneCell;
import app.farm.prop.view.SupplyBoxUnit;
import app.farm.prop.view.WealthCard;
import app.game.units.GameUnitContainer;
import app.guide.GuideManager;
import app.reward.SoundManager;
import app.stone.anim.FlyFadeAnimator;
import app.stone.anim.FlyMoveAnimator;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;

import java.util.List;

/**
 * The 16-cell board (unit_0..unit_15). It fills the cells from the server's board list, and lets
 * a stone be dragged: dropped on a stone of its grade the two merge into one of the next grade,
 * dropped on another cell the two cells swap.
 */
public class GameUnitContainerView extends ConstraintLayout {

    public final GameUnitContainer container = GameUnitContainer.INSTANCE;
    /**
     * These are created on the first drag and reused afterwards; flyMove and flyFade both animate
     * this one view, so all three are null until a stone has been dragged once.
     */
    public FlyUnit flyUnit;
    public FlyMoveAnimator flyMove;
    public FlyFadeAnimator flyFade;
    /**
     * Set from a successful stone pick-up until endDrag or merge; while it is set, new touch downs
     * are refused.
     */
    public StoneCell dragged;
    /**
     * Set only on a down over a non-stone, non-empty unit and cleared at the start of onUp; since
     * a stone pick-up never sets it, onUp handles either a tap or a drag, never both.
     */
    public Collectible tapped;
    /**
     * downX/downY hold the finger's start point and flyX/flyY the copy's start translation; during
     * a move the copy sits at its start translation plus the finger's offset.
     */
    public float downX;
    public float downY;
    public float flyX;
    public float flyY;
    public PropTapListener propTapListener;

    /** Hears a tap on a card or a supply box of the board. */
    public interface PropTapListener {
        void onPropTapped(Collectible unit);
    }

    public GameUnitContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the board from the server's list (type 1 stone, 2 prop card, 3 red packet, 4 supply box). */
    public void showUnits(List<StoneStatusBean.DataBean.DogInfoListBean> list) {
        // Cells missing from the list, outside 0..15 or of an unknown type stay null and become
        // EmptyItem below; if two items share a coordinate, the later one wins.
        Collectible[] units = new Collectible[16];
        if (list != null) {
            for (StoneStatusBean.DataBean.DogInfoListBean item : list) {
                if (item.coordinate < 0 || item.coordinate >= 16) {
                    continue;
                }
                switch (item.type) {
                    case 1:
                        units[item.coordinate] = new StoneCell(item.grade);
                        break;
                    case 2:
                        units[item.coordinate] = item.reward_type == 1
                                ? new PropCoinCard(item.reward_value) : new WealthCard(item.reward_value);
                        break;
                    case 3:
                        units[item.coordinate] = new RedPacketCard();
                        break;
                    case 4:
                        units[item.coordinate] = new SupplyBoxUnit(item.reward_type, item.reward_value);
                        break;
                }
            }
        }
        // The old units are removed before the new ones are bound to the same view ids.
        if (GameUnitContainer.units != null) {
            for (Collectible unit : GameUnitContainer.units) {
                unit.remove();
            }
        }
        for (int i = 0; i < 16; i++) {
            if (units[i] == null) {
                units[i] = new EmptyItem();
            }
            // Each unit binds to the view id of its own index, so units[i] always occupies cell i.
            units[i].bind(this, GameUnitContainer.UNIT_VIEW_IDS[i], false);
        }
        container.attach(this, units);
    }

    /**
     * Hit-tests each cell's layout bounds in this view's coordinates. Left and top edges count as
     * inside and right and bottom do not, so with cell 0 spanning x 0..100 and cell 1 starting at
     * 100, x=100 falls in cell 1. Returns -1 outside every cell.
     */
    public int indexAt(float x, float y) {
        for (int i = 0; i < 16; i++) {
            View cell = findViewById(GameUnitContainer.UNIT_VIEW_IDS[i]);
            if (x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /** Where the flying copy sits over cell index, as its translation. */
    public float[] flyPosition(int index) {
        View cell = findViewById(GameUnitContainer.UNIT_VIEW_IDS[index]);
        // Centres the fixed-width copy horizontally in the cell and aligns its top: a cell at left
        // 40 and width 200 with CELL_WIDTH_VAL 160 gives x 40+20=60.
        return new float[] {cell.getLeft() + (cell.getWidth() - StoneCell.CELL_WIDTH_VAL) / 2f, cell.getTop()};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning true for DOWN is what keeps MOVE and UP coming to this view; a false from
        // onDown ends the gesture here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // The copy follows the finger only while a stone is dragged; a tap ignores
                    // movement and is judged by the cell under the UP point.
                    flyUnit.setTranslationX(flyX + x - downX);
                    flyUnit.setTranslationY(flyY + y - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                onUp(indexAt(x, y));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture counts as a drop outside the board, so a dragged stone flies
                // home and a pending tap is dropped.
                onUp(-1);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean onDown(float x, float y) {
        int index = indexAt(x, y);
        // Refuses a touch before the board is attached, while a stone is already dragged, or while
        // the fly animation is still running.
        if (index < 0 || GameUnitContainer.units == null || dragged != null || (flyMove != null && flyMove.isRunning())) {
            return false;
        }
        Collectible unit = GameUnitContainer.units[index];
        if (unit instanceof StoneCell) {
            if (!container.canDragUnit(unit)) {
                return false;
            }
            dragged = (StoneCell) unit;
            if (flyUnit == null) {
                flyUnit = new FlyUnit(getContext());
                // The copy is added to this layout once, at the fixed cell size, and is placed
                // only by translation.
                addView(flyUnit, new LayoutParams(StoneCell.CELL_WIDTH_VAL, StoneCell.CELL_HEIGHT_VAL));
                flyMove = new FlyMoveAnimator(flyUnit);
                flyFade = new FlyFadeAnimator(flyUnit);
            }
            float[] position = flyPosition(index);
            flyX = position[0];
            flyY = position[1];
            downX = x;
            downY = y;
            flyUnit.setImageResource(dragged.getStone().getIconRes());
            flyUnit.setTranslationX(flyX);
            flyUnit.setTranslationY(flyY);
            flyUnit.setAlpha(1f);
            flyUnit.setScale(1f);
            flyUnit.setVisibility(VISIBLE);
            flyUnit.bringToFront();
            // The real cell is hidden rather than removed, so the board keeps its state; endDrag
            // makes it visible again.
            dragged.view.setAlpha(0f);
            return true;
        }
        if (unit instanceof EmptyItem) {
            return false;
        }
        tapped = unit;
        return true;
    }

    public void onUp(int target) {
        Collectible tap = tapped;
        tapped = null;
        if (tap != null) {
            // A tap counts only when the finger lifts over the same unit it went down on.
            if (target >= 0 && GameUnitContainer.units[target] == tap) {
                if (tap instanceof PropCard) {
                    GuideManager.instance().onUnitSelected((PropCard) tap);
                }
                if (propTapListener != null) {
                    propTapListener.onPropTapped(tap);
                }
            }
            return;
        }
        final StoneCell stone = dragged;
        if (stone == null) {
            return;
        }
        final int source = container.indexOfUnit(stone);
        final Collectible other = target < 0 ? null : GameUnitContainer.units[target];
        // Dropped outside the board or on its own cell, the stone flies back to its source cell.
        if (other == null || other == stone) {
            flyTo(source, () -> endDrag(stone));
            return;
        }
        // A merge needs a stone of the same grade below the capped maximum: with a cap of 6, two
        // grade 5 stones merge, while two grade 6 stones swap instead.
        if (other instanceof StoneCell && ((StoneCell) other).grade == stone.grade
                && stone.grade < ConfigManager.instance.getCappedMaxDogLevel()) {
            flyTo(target, () -> merge(stone, (StoneCell) other));
            return;
        }
        // Anything else, such as a different grade, an equal pair at the cap or a non-stone unit,
        // swaps the two cells once the copy lands.
        flyTo(target, () -> {
            container.swapUnits(other, stone);
            endDrag(stone);
        });
    }

    /**
     * Reached only while a drag is in progress, so flyMove already exists; the end action runs the
     * merge, swap or release after the copy lands.
     */
    public void flyTo(int index, Runnable then) {
        float[] position = flyPosition(index);
        flyMove.setTarget(position[0], position[1]);
        flyMove.setEndAction(then);
        flyMove.start();
    }

    public void endDrag(StoneCell stone) {
        stone.view.setAlpha(1f);
        flyUnit.setVisibility(INVISIBLE);
        dragged = null;
    }

    /** The dragged stone's cell empties and the target stone rises one grade. */
    public void merge(StoneCell stone, StoneCell target) {
        EmptyItem freed = new EmptyItem();
        // The dragged stone's slot takes the new EmptyItem, and that same EmptyItem is then passed
        // to mergeStones along with the target.
        container.moveUnit(stone, freed, false);
        target.playUpgrade();
        SoundManager.getInstance().playMergeSound();
        // The copy fades out instead of going through endDrag, and dragged is cleared at once, so
        // a new touch can start while the fade is still running.
        flyFade.setEndAction(() -> flyUnit.setVisibility(INVISIBLE));
        flyFade.start();
        dragged = null;
        container.mergeStones(freed, target, 1, target.getStone().getBonusValue());
    }

    /** The bounds of cell index, in the coordinates of the screen's root_view (where the guide draws). */
    public RectF rectForGuide(int index) {
        if (index < 0) {
            return null;
        }
        // getUnitBound gives the cell in this view's coordinates; the loop adds the offset of each
        // view up to, but not including, root_view.
        RectF rect = new RectF(container.getUnitBound(index));
        View view = this;
        while (view != null && view.getId() != R.id.root_view) {
            rect.offset(view.getLeft(), view.getTop());
            view = (View) view.getParent();
        }
        return rect;
    }

    public int firstIndexOf(Class<?> type, int from) {
        Collectible[] units = GameUnitContainer.units;
        // Scans from the given index to the end and returns -1 when nothing matches; rectForGuide
        // turns -1 into null.
        for (int i = from; units != null && i < units.length; i++) {
            if (type.isInstance(units[i])) {
                return i;
            }
        }
        return -1;
    }

    public RectF getFirstStoneRectFForGuide() {
        return rectForGuide(firstIndexOf(StoneCell.class, 0));
    }

    /** The first two stones of one grade, or null when no two stones share a grade. */
    public RectF[] getTwoMergeStoneRectFForGuide() {
        Collectible[] units = GameUnitContainer.units;
        for (int i = 0; units != null && i < units.length; i++) {
            // The inner loop runs only when units[i] is a stone. For example, with stones only at
            // cell 1 (grade 2), cell 4 (grade 3) and cell 7 (grade 2), this returns cells 1 and 7.
            for (int j = i + 1; units[i] instanceof StoneCell && j < units.length; j++) {
                if (units[j] instanceof StoneCell && ((StoneCell) units[j]).grade == ((StoneCell) units[i]).grade) {
                    return new RectF[] {rectForGuide(i), rectForGuide(j)};
                }
            }
        }
        return null;
    }

    public RectF getFirstAndSecondStoneRectFForGuide() {
        int first = firstIndexOf(StoneCell.class, 0);
        // The second search starts after the first stone; the result is one rect covering both
        // stones, or null when the board has fewer than two stones.
        int second = first < 0 ? -1 : firstIndexOf(StoneCell.class, first + 1);
        if (second < 0) {
            return null;
        }
        RectF rect = rectForGuide(first);
        rect.union(rectForGuide(second));
        return rect;
    }

    public RectF getFirstRedPacketRectFForGuide() {
        return rectForGuide(firstIndexOf(RedPacketCard.class, 0));
    }

    public RectF getFirstPropRectFForGuide() {
        int index = firstIndexOf(PropCard.class, 0);
        // Any PropCard match that is also a RedPacketCard is skipped and the search resumes after
        // it, so the result is the first other prop card, or null if there is none.
        while (index >= 0 && GameUnitContainer.units[index] instanceof RedPacketCard) {
            index = firstIndexOf(PropCard.class, index + 1);
        }
        return rectForGuide(index);
    }
}
