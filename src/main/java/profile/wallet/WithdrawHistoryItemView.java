/*
 * List row for one withdrawal record. The constructor inflates the row layout and caches the
 * amount, time and status views, and onDataBound fills them when the bound item is a
 * WithdrawRecordBean. The status code selects the label, text color and background of the status
 * view.
 */
package profile.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.WithdrawHistoryBean;
import com.oblario.coin.cn.common.list.BaseItemView;

public class WithdrawHistoryItemView extends BaseItemView {


    public TextView amountView;
    public TextView timeView;
    public TextView statusView;


    public WithdrawHistoryItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.withdraw_history_item_view, this);

        amountView = (TextView) findViewById(R.id.tv_amount);
        timeView = (TextView) findViewById(R.id.tv_time);
        statusView = (TextView) findViewById(R.id.tv_status);

    }

    @Override
    public void onDataBound() {
        if (null != data && data.getData() != null && data.getData() instanceof WithdrawHistoryBean.DataBean.WithdrawRecordBean) {


            WithdrawHistoryBean.DataBean.WithdrawRecordBean itemData = (WithdrawHistoryBean.DataBean.WithdrawRecordBean) data.getData();

            //绑定数据
            amountView.setText(String.format(getContext().getString(R.string.withdraw_history_amount), itemData.getCash_num()));

            // withdraw_time is split as a decimal yyyyMMdd number using integer arithmetic,
            // without zero padding. For example, 12345678 gives 12345678/10000 = 1234, /100%100 =
            // 56 and %100 = 78, shown as "1234.56.78".
            long date = itemData.getWithdraw_time();
            timeView.setText(getContext().getString(R.string.withdraw_history_time) + date / 10000 + "."
                    + date / 100 % 100 + "." + date % 100);


            int status = itemData.getWithdraw_status();
            // Every branch below sets the color again, so the branches alone decide the final
            // color.
            statusView.setTextColor(status == 1 ? 0xFF909090 : 0xFFFFFFFF);
            if (status == 0) {
                statusView.setBackgroundResource(R.drawable.withdraw_histroy_status_withdrawing);
                statusView.setTextColor(0xFFFFFFFF);
                statusView.setText(R.string.withdraw_history_withdrawing);
            } else if (status == 1) {
                statusView.setBackground(null);
                statusView.setTextColor(0xFF909090);
                statusView.setText(R.string.withdraw_history_withdrawed);
            } else if (status == 2 || status == 3) {
                statusView.setBackground(null);
                statusView.setTextColor(0xFFE74343);
                statusView.setText(R.string.withdraw_history_failed);
            } else {
                statusView.setBackgroundResource(R.drawable.withdraw_histroy_status_checking);
                statusView.setTextColor(0xFFFFFFFF);
                statusView.setText(R.string.withdraw_history_checking);
            }
        }
    }
}
