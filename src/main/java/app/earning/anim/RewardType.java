/*
 * Reward kinds; EarningAnimator picks text format and sound by these.
 */
package app.earning.anim;

public enum RewardType {
    COIN,
    WEALTH,
    RED_PACKET
}
