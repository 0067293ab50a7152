/*
 * Plays a reward-collection effect on top of a ConstraintLayout root. showFloat adds a FloatView,
 * built from a count and a point, to rootView and plays it, then removes it and clears floatView
 * when it ends. While floatView is non-null, canShow refuses new requests, so only one effect runs
 * at a time. With setValue true, progress callbacks roll valueView's text from baseValue toward
 * baseValue+increment, and a delayed animateTarget pulses targetView and valueView while a Lottie
 * overlay sits beneath the target until a later removal. The fields targetView, valueView,
 * targetParent and collectAnim carry state between these delayed steps.
 */
package app.earning.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.DecimalUtils;
import app.helper.NumberFormatter;
import app.reward.SoundManager;
import app.util.DelayScheduler;
import app.util.ScreenMetrics;

import com.airbnb.lottie.LottieAnimationView;
import com.oblario.coin.cn.R;

public class EarningAnimator {
    public ViewGroup rootView;
    public FloatView floatView;
    public LottieAnimationView collectAnim;
    public TextView valueView;
    public ViewGroup targetParent;
    public View targetView;

    public EarningAnimator(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * 开始播放动画效果
     *
     * @param count     要播放的金币个数
     * @param targetView    奖励结果对应的UI控件
     * @param valueView 要更新的value显示控件
     * @param type       奖励类型
     * @param baseValue       奖励结果的初始值(增量前的值)
     * @param increment 本次增加的量,它小于等于0时不更新valueView
     */
    public void startAnimation(int count, View targetView, TextView valueView, RewardType type, double baseValue,  double increment) {
        // Requests are dropped without queuing when there is no root or an effect is already
        // playing.
        if(!canShow()) {
            return;
        }
        // The target's id later anchors the Lottie overlay's constraints, so a target without an
        // id is rejected.
        if(targetView.getId() == View.NO_ID) {
            return;
        }
        // These are stored in fields because animateTarget runs later from the scheduler and
        // updateValue reads valueView at each progress tick.
        this.targetView = targetView;
        this.valueView = valueView;
        Pair<Integer,Integer> endPair = getTargetCenter();
        showFloat(count, endPair.first,endPair.second, type, baseValue, increment, true);
    }

    /**
     * Passes zero base and increment with setValue false, so no text is updated and no target
     * pulse is scheduled; only the float effect and the sound play.
     */
    public void startSimple(int count, RewardType type, int formX, int fromY) {
        if(!canShow()) {
            return;
        }
        showFloat(count, formX, fromY,type, 0,0, false);
    }

    public final boolean canShow() {
        if(rootView==null)return false;
        if(isShowing()) {
            return false;
        }
        return true;
    }

    public final void showFloat(int count, int fromX, int fromY,RewardType type, double baseValue, double increment, boolean setValue) {
        // floatView is assigned before the params check, so it must be reset to null on failure or
        // isShowing would stay true forever.
        floatView = new FloatView(rootView.getContext(), count, fromX, fromY);
        ViewGroup.LayoutParams params = createFloatLayoutParams();
        if(params == null) {
            floatView = null;
            return;
        }
        rootView.addView(floatView, params);
        floatView.setAllEarningEndListener(new EarningListener() {
            @Override
            public void onStart() {}

            @Override
            public void onProgress(float fraction) {
               // setValue is false for startSimple, so progress is ignored there.
               if(setValue) {
                   updateValue(fraction);
               }
            }

            @Override
            public void onEnd() {
                rootView.removeView(floatView);
                // Clearing floatView is what lets canShow accept the next request.
                floatView = null;
            }

            /*根据进度更新当前结果值*/
            private void updateValue(float fraction) {
                if(increment<=0)return;
                // Example: baseValue 100, increment 50, fraction 0.5 gives 125. For COIN, 109.9 is
                // truncated by the int cast to "109".
                double result = baseValue + increment*fraction;
                String resultText = null;
                switch (type) {
                    case RED_PACKET:
                        resultText =  "¥"+ DecimalUtils.formatDecimal(result);
                        break;
                    case WEALTH:
                        resultText =  NumberFormatter.formatAbbreviated(result);
                        break;
                    case COIN:
                        resultText =  String.valueOf((int)result);
                        break;
                }
                // Skips the update if a formatter returns empty text.
                if(TextUtils.isEmpty(resultText))return;
                // valueView is not null-checked in startAnimation, so it is checked here.
                if(valueView!=null) {
                    valueView.setText(resultText);
                }
            }
        });
        floatView.play();

        // The sound plays for both entry points, and the target pulse (840) is scheduled after the
        // sound (700).
        DelayScheduler.postDelayed(() -> addReward(type), 700);
        if(setValue) {
            DelayScheduler.postDelayed(this::animateTarget, 840);
        }
    }

    /*奖励音效*/
    public final void addReward(RewardType type) {
        // Picks the collect sound by reward type. COIN uses the red-packet-rain click sound.
        switch (type) {
            case COIN:
                SoundManager.getInstance().playRedPacketRainClickSound();
                break;
            case WEALTH:
                SoundManager.getInstance().playWealthCollectSound();
                break;
            case RED_PACKET:
                SoundManager.getInstance().playRedPacketCollectSound();
                break;
        }
    }

    /*创建要添加到根布局的动画 view 的 LayoutParams*/
    public final ViewGroup.LayoutParams createFloatLayoutParams() {
        // Only a ConstraintLayout root is supported. Any other root gives null, and showFloat then
        // abandons the effect.
        if (rootView instanceof ConstraintLayout) {
            return new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return null;
    }

    /**计算奖励结果UI中心相对于root_view的坐标*/
    public final Pair<Integer,Integer> getTargetCenter() {
        // getX/getY are offsets within the direct parent, so the offsets of every ancestor are
        // added until root_view is reached; root_view's own offset is excluded. Example: target at
        // (10,20) inside a parent at (100,200) that sits in root_view, size 40x30, gives
        // (130,235).
        float x = targetView.getX();
        float y = targetView.getY();
        View topParent = targetView;
        while (true) {
            topParent = (View) topParent.getParent();
            if(topParent==null||topParent.getId()== R.id.root_view) {
                break;
            }
            x+=topParent.getX();
            y+=topParent.getY();
        }
        // x and y are truncated to int before half the width and height (integer division) is
        // added.
        int endX = (int) x + targetView.getWidth()/2 ;
        int endY = (int) y + targetView.getHeight()/2;
        return new Pair<>(endX,endY);
    }


    public final boolean isShowing() {
        return floatView!=null;
    }

    /*播放目标控件的动画*/
    public final void animateTarget() {
        if(valueView==null||targetView==null)return;
        createCollectView();
        // Scales 1→1.2→1 with repeat count 3, so the pulse plays four times at 100 each, 400 in
        // total.
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", new float[] {1f, 1.2f, 1f});
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", new float[] {1f, 1.2f, 1f});
        ObjectAnimator coins = ObjectAnimator.ofPropertyValuesHolder(targetView, sx, sy);
        coins.setInterpolator(new LinearInterpolator());
        coins.setRepeatCount(3);
        coins.setDuration(100);
        coins.start();

        // The pivot is at the left edge, vertically centred, so the text grows to the right and
        // does not cover what precedes it.
        valueView.setPivotX(0);
        valueView.setPivotY(valueView.getHeight()/2.f);
        PropertyValuesHolder sx1 = PropertyValuesHolder.ofFloat("scaleX", new float[] {1f, 1.2f, 1f});
        PropertyValuesHolder sy1 = PropertyValuesHolder.ofFloat("scaleY", new float[] {1f, 1.2f, 1f});
        ObjectAnimator text = ObjectAnimator.ofPropertyValuesHolder(valueView, sx1, sy1);
        text.setInterpolator(PathInterpolatorCompat.create(0.92f, 0.51f, 0.83f, 0.72f));
        text.setDuration(400);
        text.start();

        // Removes the overlay after 800, longer than both 400-long scale animations.
        DelayScheduler.postDelayed(this::removeCollectView,800);
    }


    public final void createCollectView() {
        // Only one overlay exists at a time; a repeated call keeps the existing one.
        if(collectAnim !=null)return;
        targetParent = getTargetParent();
        if (targetParent == null) {
            return;
        }
        ViewGroup.LayoutParams params = createCollectLayoutParams();
        if(params==null)return;
        this.collectAnim = new LottieAnimationView(targetParent.getContext());
        collectAnim.setImageAssetsFolder("lottie/earning_collect/images");
        collectAnim.setAnimation("lottie/earning_collect/data.json");
        collectAnim.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserting at the target's index puts the overlay before the target in child order, so in
        // default drawing order it is drawn beneath the target.
        int childIndex = targetParent.indexOfChild(targetView);
        targetParent.addView(collectAnim, childIndex,params);
        collectAnim.playAnimation();
    }

    public final void removeCollectView() {
        if(targetParent!=null) {
            targetParent.removeView(collectAnim);
            // Clearing collectAnim lets the next createCollectView add a fresh overlay.
            collectAnim = null;
        }
    }

    public final ViewGroup getTargetParent() {
        ViewParent parent = targetView.getParent();
        if(parent instanceof  ViewGroup) {
            return (ViewGroup) parent ;
        }
        return null;
    }

    public final ViewGroup.LayoutParams createCollectLayoutParams() {
        // Builds a 56 dp square (via ScreenMetrics.dpToPx) with all four edges constrained to the
        // target, which centres it on the target. Non-ConstraintLayout parents get null, and no
        // overlay is added.
        if (targetParent instanceof ConstraintLayout) {
            int size = ScreenMetrics.dpToPx(56);
            int id = targetView.getId();
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
            params.leftToLeft = id;
            params.rightToRight = id;
            params.topToTop = id;
            params.bottomToBottom = id;
            return params;
        }
        return null;
    }
}
