/*
 * Click listener that captures one withdrawal option's index, amount, wallet and config at
 * construction. On each click it passes them, together with the clicked view, to the host's
 * onOptionClick, so the host needs no lookup to tell the options apart.
 */
package profile.wallet;

import android.view.View;

import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.oblario.coin.cn.profile.WithdrawActivity;

public final class WithdrawOptionClickListener implements View.OnClickListener {

  private final int index;
  private final double amount;
  private final WalletBean wallet;
  private final WalletBean.DataBean.WithdrawConfigBean config;
  private final WithdrawActivity.OptionCallback host;

  public WithdrawOptionClickListener(WithdrawActivity.OptionCallback host, int index, double amount, WalletBean wallet,
      WalletBean.DataBean.WithdrawConfigBean config) {
    this.host = host;
    this.index = index;
    this.amount = amount;
    this.wallet = wallet;
    this.config = config;
  }

  @Override public final void onClick(View view) {
    this.host.onOptionClick(index, amount, wallet, config, view);
  }
}
