/*
 * Immutable value carrying one rail reward from CartManager to its listener: reward type, amount
 * and dialog type. Equality and hashing cover all three fields, so two carts are equal exactly
 * when each field matches.
 */
package app.rail.cart;

public final class Cart {

    /**
     * 奖励类型
     */
    public final int rewardType;

    /**
     * 金币奖励值
     */
    public final double rewardValue;

    /**
     * 弹窗类型
     */
    public final int dialogType;

    public Cart(int rewardType, double rewardValue, int dialogType) {
        this.rewardType = rewardType;
        this.rewardValue = rewardValue;
        this.dialogType = dialogType;
    }

    public final int getDialogType() {
        return this.dialogType;
    }

    public final int getRewardType() {
        return this.rewardType;
    }

    public final double getRewardValue() {
        return this.rewardValue;
    }

    /**
     * Doubles are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ, which
     * matches the bit-based hashing in hashCode.
     */
    @Override
    public boolean equals(Object of) {
        if (this != of) {
            if (of instanceof Cart) {
                Cart other = (Cart) of;
                if (this.rewardType == other.rewardType
                        && Double.compare(this.rewardValue, other.rewardValue) == 0
                        && this.dialogType == other.dialogType) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.rewardType;
        long valueBits = Double.doubleToLongBits(this.rewardValue);
        // Folds the double's 64 bits into 32 and mixes the fields by 31; e.g. type 1, value 0.0
        // and dialog 1 give (1*31+0)*31+1 = 962.
        return ((result * 31 + (int) (valueBits ^ valueBits >>> 32)) * 31) + this.dialogType;
    }

    @Override
    public String toString() {
        return "Cart(rewardType=" + this.rewardType + ", rewardValue=" + this.rewardValue + ", dialogType=" + this.dialogType + ")";
    }
}
