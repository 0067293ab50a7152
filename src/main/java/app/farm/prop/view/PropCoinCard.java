package app.farm.prop.view;

import com.oblario.coin.cn.R;

/** A card worth a number of coins. */
public class PropCoinCard extends PropCard {

    public PropCoinCard(double amount) {
        super(1, amount, R.drawable.ic_prop_coin);
    }
}
