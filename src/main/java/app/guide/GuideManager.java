/*
 * Coordinates a first-run guide overlay on the farm screen and keeps one shared instance of
 * itself. bindViews stores the screen views, and a delayed check then polls until the main layout
 * is visible and no fragment is showing. At that point showGuide attaches a full-screen GuideView,
 * and clickAreaProvider gives the view rectangles measured from the game-unit container and the
 * bound views. progressListener restricts which unit positions are allowed while the guide runs.
 * Removing the guide re-enables the bottom button, restores the second unit, restarts polling and
 * notifies the GuideListener, and release must be called before the views are discarded.
 */
package app.guide;

import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.DelayScheduler;
import app.util.Preferences;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.FloatedTreasureBoxView;
import com.oblario.coin.cn.farm.gameunit.GameUnitContainerView;
import com.oblario.coin.cn.farm.userguide.GuideView;

import app.helper.ContextHelper;
import app.game.units.AnimationListener;
import app.game.units.GameUnitContainer;
import app.farm.prop.view.PropCard;
import app.farm.prop.view.RedPacketCard;
import net.cloud.common.config.RemoteConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GuideManager {

    public static final class SingletonHolder {

        public SingletonHolder() {
        }

        public SingletonHolder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads the lazy holder, so the first call runs GuideManagerFactory under synchronized
         * initialisation and later calls from any thread get that same instance.
         */
        public final GuideManager getInstance() {
            return (GuideManager) getLazyInstance().getValue();
        }
    }

    public GuideView guideView;
    public ConstraintLayout rootView;
    public GameUnitContainerView gameUnitContainer;
    public ImageView bottomButton;
    public FloatedTreasureBoxView treasureBox;
    public View moneyView;

    /**
     * Read only by shouldShowGuide, so when it is false the lifecycle callbacks stop toggling a
     * guide that is already attached.
     */
    public boolean guideEnabled;
    /**
     * Read only by getBottomRect, which reports the bottom button's area only while this is 0.
     */
    public int step;
    public GuideListener listener;

    /**
     * Supplies the GuideView with the highlight areas it asks for; each getter returns null while
     * the needed view is unbound, so the guide view must handle missing areas.
     */
    public final GuideView.GetClickAreaListener clickAreaProvider = new GuideView.GetClickAreaListener() {
        @Override
        public RectF getTargetRect() {
            RectF firstStoneRectF = null;
            if (gameUnitContainer != null) {
                firstStoneRectF = gameUnitContainer.getFirstStoneRectFForGuide();
            }

            return firstStoneRectF;
        }

        @Override
        public RectF getBackgroundRect() {
            if (gameUnitContainer != null) {
                RectF[] mergeStoneRects = gameUnitContainer.getTwoMergeStoneRectFForGuide();
                if (mergeStoneRects != null) {
                    // Index 1 of the two merge-stone rectangles is used as the background area,
                    // and getCloseRect uses index 0.
                    return mergeStoneRects[1];
                }
            }
            return null;
        }

        @Override
        public RectF[] getTargetRects() {
            if (gameUnitContainer != null) {
                return gameUnitContainer.getTwoMergeStoneRectFForGuide();
            }
            return null;
        }

        @Override
        public RectF getTopRect() {
            if (gameUnitContainer != null) {
                return gameUnitContainer.getFirstAndSecondStoneRectFForGuide();
            }
            return null;
        }

        @Override
        public RectF getBottomRect() {
            if (step == 0) {
                RectF rectF = null;
                if (bottomButton != null) {
                    // Built from getLeft/getTop/getRight/getBottom, so the rectangle is in the
                    // button's parent coordinates, not screen coordinates.
                    rectF = new RectF();
                    rectF.left = bottomButton.getLeft();
                    rectF.top = bottomButton.getTop();
                    rectF.right = bottomButton.getRight();
                    rectF.bottom = bottomButton.getBottom();
                }
                return rectF;
            }
            return null;
        }

        @Override
        public RectF getLeftRect()  {
            RectF firstRedPacketRectF = null;
            if (gameUnitContainer != null) {
                firstRedPacketRectF = gameUnitContainer.getFirstRedPacketRectFForGuide();
            }

            return firstRedPacketRectF;
        }

        @Override
        public RectF getRightRect() {
            RectF firstPropRectF = null;
            if (gameUnitContainer != null) {
                firstPropRectF = gameUnitContainer.getFirstPropRectFForGuide();
            }

            return firstPropRectF;
        }

        @Override
        public RectF getHintRect() {
            // Starts as an all-zero rectangle, so any edge whose source view is unbound stays at
            // 0. For example, bg_head at top 40 and left 20 gives top 30 and left 10 after the
            // 10-pixel margin.
            RectF rect = new RectF();
            if (rootView != null) {
                View bgHead = rootView.findViewById(R.id.bg_head);
                float margin = 10;
                rect.top = bgHead.getTop() - margin;
                rect.left = bgHead.getLeft() - margin;
                View viewById = rootView.findViewById(R.id.iv_withdraw);
                rect.right = viewById.getRight() + margin;
            }

            if (moneyView != null) {
                rect.bottom = moneyView.getBottom() + 10;
            }

            return rect;
        }

        @Override
        public RectF getCloseRect() {
            if (gameUnitContainer != null) {
                RectF[] mergeStoneRects = gameUnitContainer.getTwoMergeStoneRectFForGuide();
                if (mergeStoneRects != null) {
                    return mergeStoneRects[0];
                }
            }
            return null;
        }
    };

    public final AnimationListener progressListener = new AnimationListener() {
        @Override
        public void onAnimationStart() {
            // While the guide animation runs, only position 0 is allowed; onPropAvailable widens
            // this to positions 0 and 1.
            GameUnitContainer.INSTANCE.setAllowedPositions(new int[] {0});
            if (listener != null) {
                listener.onGuideProgress();
            }
        }

        @Override
        public void onAnimationEnd() {
            removeGuide();
        }

        @Override
        public void onPropAvailable() {
            GameUnitContainer.INSTANCE.setAllowedPositions(new int[] {0, 1});
        }
    };
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public final void run() {
            // Polling condition: the guide is tried only when the main UI layout is visible and no
            // fragment is visible. Because of short-circuiting, showGuide is not called otherwise,
            // and a failed show also reschedules the check.
            View mainUiLayout = rootView != null ? rootView.findViewById(R.id.main_ui_layout) : null;
            if (!(mainUiLayout != null && mainUiLayout.getVisibility() == View.VISIBLE
                            && !hasVisibleFragment() && showGuide())) {
                scheduleCheck();
            }
        }
    };

    public static final SingletonHolder holder = new SingletonHolder(null);
    // 懒加载的单例
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, GuideManagerFactory.INSTANCE);

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public static final GuideManager instance() {
        return holder.getInstance();
    }

    public final void enableBottomButton() {
        if (bottomButton != null) {
            bottomButton.setClickable(true);
        }
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public final void setGuideEnabled(boolean enabled) {
        this.guideEnabled = enabled;
    }

    public final FloatedTreasureBoxView getTreasureBox() {
        return this.treasureBox;
    }

    public final void bindViews(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.bottomButton = rootView.findViewById(R.id.bottom_btn);
        this.gameUnitContainer = rootView.findViewById(R.id.game_unit_container_view);
        this.treasureBox = rootView.findViewById(R.id.floated_treasure_box);
        this.moneyView = rootView.findViewById(R.id.tv_money);
    }

    public final void onUnitSelected(PropCard unit) {
        if (unit instanceof RedPacketCard) {
            // The preference flag makes the red-packet guide appear once; it is set only inside
            // the posted runnable, so if bottomButton is unbound the flag stays unset and a later
            // selection tries again.
            boolean isGuideShown = Preferences.getInstance("pref_file_guide_red_packet").getBoolean("PREF_KEY_GUIDE_RED_PACKET", false);
            if (!isGuideShown) {
                if (bottomButton != null) {
                    // Posting to the button's message queue runs the guide on the UI thread after
                    // pending layout.
                    bottomButton.post(new Runnable() {
                        @Override
                        public final void run() {
                            showRedPacketGuide();
                            Preferences.getInstance("pref_file_guide_red_packet").putBoolean("PREF_KEY_GUIDE_RED_PACKET", true);
                        }
                    });
                }
            }
        }
    }

    public final long getDelayMillis() {
        // The remote integer is treated as seconds; a value of 3 gives a 3000 ms delay between
        // checks.
        return RemoteConfig.getInt(5, new String[]{}) * 1000;
    }

    /**
     * Returns false when the root view or its context is missing; otherwise it returns true as
     * soon as any fragment reports itself visible.
     */
    public final boolean hasVisibleFragment() {
        if (rootView != null && rootView.getContext() != null) {
            FragmentManager manager = ContextHelper.getFragmentManager(rootView.getContext());
            for (Fragment item : manager.getFragments()) {
                if (item.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void removeGuide() {
        // Does nothing when no guide is attached, so repeated calls are harmless.
        if (guideView != null) {
            if (treasureBox != null) {
                treasureBox.hideHand();
            }
            guideView.cancelStep();
            if (rootView != null) {
                rootView.removeView(this.guideView);
            }
            // Clearing the reference here makes isGuideAttached false before the listener runs, so
            // onGuideDismissed may show a new guide.
            this.guideView = null;
            GameUnitContainer.INSTANCE.restoreSecondUnit();
            enableBottomButton();
            // Restarts polling after dismissal, so the guide can be offered again later.
            scheduleCheck();
            if (this.listener != null) {
                this.listener.onGuideDismissed();
            }
        }
    }

    /**
     * Replaces guideView without removing an earlier one; every caller checks isGuideAttached or
     * calls removeGuide first.
     */
    public final void addGuide() {
        if (rootView != null) {
            this.guideView = new GuideView(rootView.getContext());
            rootView.addView(this.guideView, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (guideView != null) {
                guideView.setOnGuideProgressListener(progressListener);
                guideView.setGetClickAreaListener(clickAreaProvider);
            }
            // Polling stops while an overlay is on screen and resumes only through removeGuide or
            // a lifecycle callback.
            cancelCheck();
        }
    }

    public final boolean isGuideAttached() {
        return this.guideView != null;
    }

    public final boolean shouldShowGuide() {
        return this.guideEnabled && this.isGuideAttached();
    }

    public final void release() {
        // Must run before the views are nulled because it uses rootView and treasureBox, and it
        // reschedules the check, which the removeCallbacks below then cancels.
        this.removeGuide();
        this.guideView = null;
        this.rootView = null;
        this.gameUnitContainer = null;
        this.bottomButton = null;

        this.treasureBox = null;
        this.moneyView = null;
        DelayScheduler.removeCallbacks(this.checkRunnable);
        this.listener = null;
    }

    /**
     * Returns true only when a new guide was attached and its first step advanced. If the guide is
     * already attached it returns false without touching it, and if the step fails the overlay is
     * removed again, which also fires onGuideDismissed after onGuideShown(false).
     */
    public final boolean showGuide() {
        if (this.isGuideAttached()) {
            return false;
        } else {
            this.addGuide();
            boolean result = guideView != null && guideView.advanceStep();
            if (this.listener != null) {
                this.listener.onGuideShown(result);
            }

            if (result) {
                return true;
            } else {
                this.removeGuide();
                return false;
            }
        }
    }

    public final void showRedPacketGuide() {
        if (!this.isGuideAttached()) {
            this.addGuide();
            if (guideView != null) {
                guideView.showRedPacketGuide();
                return;
            }
        }
    }

    public final void onStart() {
        this.scheduleCheck();
    }

    public final void onStop() {
        this.cancelCheck();
    }

    /**
     * If a guide is enabled and attached it is toggled back; otherwise polling restarts so a guide
     * can still appear.
     */
    public final void onResume() {
        if (shouldShowGuide()) {
            if (guideView != null) {
                guideView.toggleGuide();
            }
        } else {
            this.scheduleCheck();
        }

    }

    public final void onPause() {
        if (shouldShowGuide()) {
            if (guideView != null) {
                guideView.toggleGuide();
            }
        }

    }

    public final void restartGuide() {
        // 判断是否在显示
        if (isGuideAttached()) {
            removeGuide();
        }

        // removeGuide above schedules a check, and addGuide cancels it again, so no poll runs
        // while the restarted guide is up.
        addGuide();
        GameUnitContainer.INSTANCE.placeStone(1, 1);

        if (guideView != null) {
            guideView.toggleGuide();
        }

    }

    public final void onWindowFocus() {
        this.scheduleCheck();
    }

    public final void onDetach() {
        if (this.isGuideAttached()) {
            // Only a guide with an unfinished step is removed on detach; a finished one stays
            // attached, and polling is cancelled in every case.
            if (guideView != null && guideView.hasUnfinishedStep())
            {
                removeGuide(); // 退出引导页
            }
        }

        this.cancelCheck();
    }

    public final void onRefresh() {
        if (this.shouldShowGuide()) {
            if (guideView != null) {
                guideView.toggleGuide();
            }
        }

    }

    public final void scheduleCheck() {
        // Removing before posting keeps at most one pending check, so repeated calls from onStart,
        // onResume and onWindowFocus do not stack.
        DelayScheduler.removeCallbacks(this.checkRunnable);
        DelayScheduler.postDelayed(this.checkRunnable, getDelayMillis());
    }

    public final void cancelCheck() {
        DelayScheduler.removeCallbacks(this.checkRunnable);
    }

    public GuideManager() {
    }

    /**
     * The marker argument is ignored; this constructor exists for the factory and only delegates
     * to the no-argument constructor.
     */
    public GuideManager(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * onGuideShown receives the result of showGuide, onGuideProgress fires when the guide
     * animation starts, and onGuideDismissed fires after each removal.
     */
    public interface GuideListener {
        void onGuideShown(boolean shown);

        void onGuideProgress();

        void onGuideDismissed();
    }
}
