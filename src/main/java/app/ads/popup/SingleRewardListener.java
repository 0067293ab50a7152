/*
 * Starts the reward dialog's disappear animation when the interstitial is shown or fails to show;
 * close and click stay empty, inherited from the parent class.
 */
package app.ads.popup;

import com.oblario.coin.cn.common.reward.SingleRewardDialogFragment;

public class SingleRewardListener extends InterstitialAdManager.NoOpInterstitialListener {

  public final SingleRewardDialogFragment fragment;

  public SingleRewardListener(SingleRewardDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onShown() {
    fragment.startDisappearAnimation();
  }

  @Override
  public void onFailed() {
    fragment.startDisappearAnimation();
  }
}
