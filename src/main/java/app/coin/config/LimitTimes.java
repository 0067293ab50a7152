/*
 * Holds six remaining-count values as public ints that stay 0 until set; only the box count also
 * has a getter. Each setter stores its argument unchanged with no range check, so a negative count
 * is kept as given.
 */
package app.coin.config;

/**
 * Remaining daily counts from the server's limit-times response.
 */
public class LimitTimes {
    public int lastBoxTimes;
    public int lastCoinBuyTimes;
    public int lastPropTimes;
    public int lastFreeUpdateTimes;
    public int lastNewsListTimes;
    public int lastNewsTimerTimes;

    public int getLastBoxTimes() {
        return lastBoxTimes;
    }

    public void setLastBoxTimes(int times) {
        lastBoxTimes = times;
    }

    public void setLastCoinBuyTimes(int times) {
        lastCoinBuyTimes = times;
    }

    public void setLastPropTimes(int times) {
        lastPropTimes = times;
    }

    public void setLastFreeUpdateTimes(int times) {
        lastFreeUpdateTimes = times;
    }

    public void setLastNewsListTimes(int times) {
        lastNewsListTimes = times;
    }

    public void setLastNewsTimerTimes(int times) {
        lastNewsTimerTimes = times;
    }
}
