/*
 * Gson bean of a response: a code, a message, and data with the reward type and value. data stays
 * null when the body lacks it.
 */
package com.eldaro.http.api.bean;

public class QuizRewardDoubleBean {

    public int code;
    public String message;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int reward_type;
        public double reward_value;

        public int getReward_type() {
            return reward_type;
        }

        public double getReward_value() {
            return reward_value;
        }
    }
}
