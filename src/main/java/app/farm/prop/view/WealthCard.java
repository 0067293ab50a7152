package app.farm.prop.view;

import com.oblario.coin.cn.R;

/** A card worth an amount of wealth. */
public class WealthCard extends PropCard {

    public WealthCard(double amount) {
        super(2, amount, R.drawable.ic_prop_wealth);
    }
}
