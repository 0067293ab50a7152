/*
 * Plays a two-phase unlock overlay. In the entry phase the background, title and star fade in, the
 * icon pops in from a larger scale, and a light fades in and rotates. When that light animation
 * ends, the collect phase fades those views out while the icon grows, flies to the target point,
 * shrinks and fades. The view then removes itself from its parent and runs endAction, so it must
 * be attached to a ViewGroup before the collect phase finishes.
 */
package app.unlock.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.oblario.coin.cn.R;

public class UnlockAnimView extends ConstraintLayout {

    public int titleImageRes;
    public int iconImageRes;
    /**
     * Destination of the icon's centre, in the same coordinate space as the icon's getX/getY,
     * because the travel distance is the target minus centerX/centerY.
     */
    public int targetX;
    public int targetY;
    public int centerX;
    public int centerY;

    public View bgView;
    public ImageView titleBackground;
    public ImageView starImage;
    public ImageView lightImage;
    public ImageView iconImage;

    public Runnable endAction;

    public UnlockAnimView(Context context) {
        super(context);
    }

    /**
     * The resource ids and target must be assigned before initViews, which applies the images; the
     * one-argument constructor inflates nothing.
     */
    public UnlockAnimView(Context context, int titleImageRes, int iconImageRes, int targetX, int targetY,
                          Runnable endAction) {
        this(context);
        this.targetX = targetX;
        this.targetY = targetY;
        this.titleImageRes = titleImageRes;
        this.iconImageRes = iconImageRes;
        this.endAction = endAction;

        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.unlock_anim_view, this);

        bgView = findViewById(R.id.unlock_bg);
        titleBackground = (ImageView) findViewById(R.id.title_background);
        starImage = (ImageView) findViewById(R.id.unlock_star);
        lightImage = (ImageView) findViewById(R.id.unlock_light);
        iconImage = (ImageView) findViewById(R.id.unlock_icon);

        titleBackground.setImageResource(titleImageRes);
        iconImage.setImageResource(iconImageRes);

        // 布局完成后再计算图标中心点
        iconImage.post(() -> {
            centerX = (int)iconImage.getX() + (iconImage.getWidth() / 2);
            centerY = (int)iconImage.getY() + (iconImage.getHeight() / 2);
        });
    }

    public void playEnterAnimation() {
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(bgView, "alpha", 0.0f, 1.0f);
        alpha1.setInterpolator(new LinearInterpolator());
        alpha1.setDuration(100);
        alpha1.start();
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(titleBackground, "alpha", 0.0f, 1.0f);
        alpha2.setInterpolator(new LinearInterpolator());
        alpha2.setDuration(100);
        alpha2.start();
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(starImage, "alpha", 0.0f, 1.0f);
        alpha3.setInterpolator(new LinearInterpolator());
        alpha3.setDuration(100);
        alpha3.start();

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(iconImage, scaleX, scaleY);
        // The negative second control value makes the curve dip below zero at the start, so the
        // icon briefly grows past 1.1 before settling at 1.0.
        anim.setInterpolator(PathInterpolatorCompat.create(0.4f, -0.57f, 0.74f, 1));
        anim.setDuration(220);
        anim.setStartDelay(83);
        anim.start();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lightImage, "alpha", 0.0f, 1.0f);
        alpha3.setInterpolator(new LinearInterpolator());
        alpha.setDuration(100);
        alpha.setStartDelay(0);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(lightImage, "rotation", 0.0f, 23.6f);
        alpha3.setInterpolator(new LinearInterpolator());
        rotation.setDuration(716);
        rotation.setStartDelay(0);

        // The set lasts as long as its longer child, the 716 ms rotation, so the collect phase
        // starts about 716 ms after entry.
        animatorSet.playTogether(alpha, rotation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playCollectAnimation();
            }
        });
        animatorSet.start();
    }

    public final void playCollectAnimation() {
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(bgView, "alpha", 1.0f, 0.0f);
        alpha1.setInterpolator(new LinearInterpolator());
        alpha1.setDuration(80);
        alpha1.start();
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(titleBackground, "alpha", 1.0f, 0.0f);
        alpha2.setInterpolator(new LinearInterpolator());
        alpha2.setDuration(80);
        alpha2.start();
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(starImage, "alpha", 1.0f, 0.0f);
        alpha3.setInterpolator(new LinearInterpolator());
        alpha3.setDuration(80);
        alpha3.start();
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(lightImage, "alpha", 1.0f, 0.0f);
        alpha4.setInterpolator(new LinearInterpolator());
        alpha4.setDuration(80);
        alpha4.start();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(iconImage, "scaleX", 1.0f, 1.1f).setDuration(180);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(iconImage, "scaleY", 1.0f, 1.1f).setDuration(180);

        // Moves the icon by the gap between its centre and the target; a centre at 300 and a
        // target at 60 gives -240, a move to the left.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(iconImage, "translationX", 0.0f, targetX - centerX).setDuration(400);
        translationX.setInterpolator(PathInterpolatorCompat.create(0.54f, 0.33f, 0.26f, 0.81f));
        // Travel and shrinking start after the 180 ms scale-up and end at 580 ms, when the 70 ms
        // fade begins, so the set finishes at about 650 ms.
        translationX.setStartDelay(180);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(iconImage, "translationY", 0.0f, targetY - centerY).setDuration(400);
        translationY.setInterpolator(PathInterpolatorCompat.create(0.54f, 0.33f, 0.26f, 0.81f));
        translationY.setStartDelay(180);

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(iconImage, "scaleX", 1.1f, 0.5f).setDuration(400);
        scaleDownX.setInterpolator(new LinearInterpolator());
        scaleDownX.setStartDelay(180);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(iconImage, "scaleY", 1.1f, 0.5f).setDuration(400);
        scaleDownX.setInterpolator(new LinearInterpolator());
        scaleDownY.setStartDelay(180);

        ObjectAnimator alpha8 = ObjectAnimator.ofFloat(iconImage, "alpha", 1.0f, 0.0f).setDuration(70);
        alpha8.setInterpolator(new LinearInterpolator());
        alpha8.setStartDelay(580);

        animatorSet.playTogether(scaleUpX, scaleUpY, translationX, translationY, scaleDownX, scaleDownY, alpha8);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) getParent()).removeView(UnlockAnimView.this);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animatorSet.start();
    }
}
