/*
 * List row for one reward history entry. The constructor inflates the row layout into this view
 * and caches its three text views, and onDataBound fills them from the bound item. Null data or an
 * item that is not a RewardListBean leaves the row's previous text unchanged.
 */
package profile.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.WalletHistoryBean;
import com.oblario.coin.cn.common.list.BaseItemView;

import java.text.SimpleDateFormat;

/**
 * 钱包历史列表项的View
 */
public class RewardHistoryItemView extends BaseItemView {

    public TextView nameView;

    public TextView dateView;

    public TextView valueView;

    public RewardHistoryItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.wallet_history_item_view, this);

        nameView = (TextView) findViewById(R.id.tv_name);
        dateView = (TextView) findViewById(R.id.tv_date);
        valueView = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    public void onDataBound() {
        if (null != data && data.getData() != null && data.getData() instanceof WalletHistoryBean.DataBean.RewardListBean) {

            WalletHistoryBean.DataBean.RewardListBean itemData = (WalletHistoryBean.DataBean.RewardListBean) data.getData();

            nameView.setText(itemData.getName());
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

            try {
                String dateStr = String.valueOf(itemData.getDate());
                // The date is taken as seconds since the epoch and multiplied by 1000 for
                // milliseconds. If it does not parse as a long, the catch shows the raw value
                // unformatted.
                dateView.setText(format.format((long) Long.parseLong(dateStr) * 1000));
            } catch (Exception e) {
                dateView.setText(String.valueOf(itemData.getDate()));
            }

            // Only strictly positive values get a leading "+" and the first color. Zero and
            // negatives print as-is in the second color, e.g. 5 shows "+5" and -3 shows "-3".
            if (itemData.getValue() > 0) {
                valueView.setText("+" + itemData.getValue());
                valueView.setTextColor(0xFFB95516);
            } else {
                valueView.setText(String.valueOf(itemData.getValue()));
                valueView.setTextColor(0xFF9AA5AD);
            }
        }
    }
}
