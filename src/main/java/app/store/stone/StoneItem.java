/*
 * Mutable data for one store row; type says which balance pays (1 coin, 2 worth value), and the
 * item view rewrites cost after a worth purchase.
 */
package app.store.stone;

import app.helper.NumberFormatter;

public class StoneItem {

    public static final int STONE_TYPE_COIN = 1;
    public static final int STONE_TYPE_WORTH = 2;

    public int iconRes;
    public int level;
    public String name;
    public int type;
    public double cost;
    public boolean disabled;
    /**
     * When unlocked is false the icon is tinted and a question mark shows; disabled grays and
     * locks the buy button instead.
     */
    public boolean unlocked;

    public StoneItem(int iconRes, int level, String name, int type, double cost, boolean disabled, boolean unlocked) {
        this.iconRes = iconRes;
        this.level = level;
        this.name = name;
        this.type = type;
        this.cost = cost;
        this.disabled = disabled;
        this.unlocked = unlocked;
    }

    public String getFormattedCost() {
        return NumberFormatter.formatAbbreviated(cost);
    }
}
