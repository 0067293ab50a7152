package app.farm.prop.view;

import com.oblario.coin.cn.R;

/** A red packet; what it holds is decided when it is opened. */
public class RedPacketCard extends PropCard {

    public RedPacketCard() {
        super(3, 0, R.drawable.ic_prop_red_packet);
    }

    @Override
    public String getText() {
        return "";
    }
}
