/*
 * Plain mutable record of one configurable item's prices, values, counters and display data. All
 * fields are public and each accessor only reads or writes one field with no checks, so callers
 * may use either the field or the method.
 */
package app.coin.config;

import com.oblario.coin.cn.R;

public class ConfigItem {
    public double coinValue;
    public int count;
    /**
     * Defaults to a stone drawable, so an item whose icon is never set still has a valid resource
     * id. The name likewise starts empty rather than null.
     */
    public int iconRes = R.drawable.stone_1;
    public int index;
    public String name = "";
    public double price;
    public int score;
    public double withdrawValue;

    public double getBonusValue() {
        return this.bonusValue;
    }
    public double bonusValue;
    public double rate;

    public double getRate() {
        return this.rate;
    }

    public void setRate(double d) {
        this.rate = d;
    }

    public double getWithdrawValue() {
        return this.withdrawValue;
    }

    public void setWithdrawValue(double d) {
        this.withdrawValue = d;
    }

    public double getCoinValue() {
        return this.coinValue;
    }

    public void setCoinValue(double d) {
        this.coinValue = d;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double d) {
        this.price = d;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int i) {
        this.iconRes = i;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int i) {
        this.score = i;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setBonusValue(double d) {
        this.bonusValue = d;
    }

    /**
     * increaseRatio and recyclePrice follow the same pattern: nothing is validated, so any double,
     * including negative values or NaN, is stored as given.
     */
    public double increaseRatio;
    public double recyclePrice;

    public double getIncreaseRatio() {
        return this.increaseRatio;
    }

    public void setIncreaseRatio(double d) {
        this.increaseRatio = d;
    }

    public void setRecyclePrice(double d) {
        this.recyclePrice = d;
    }
}
