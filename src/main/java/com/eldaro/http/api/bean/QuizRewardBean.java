/*
 * Holds a reward result as a plain mutable record: an int code and a String message wrap a
 * DataBean that carries two lists of reward entries. Every field is public and also has a getter
 * and setter, so both paths reach the same storage, and nothing is validated or copied. Fields
 * keep their snake_case names exactly as written, which matters to any tool that maps data by
 * field or accessor name.
 */
package com.eldaro.http.api.bean;

import java.util.List;

public class QuizRewardBean {

    public int code;
    /**
     * Stays null until set, so callers must check it before reading either reward list.
     */
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * Both lists start null, not empty. They are stored by reference, so mutating a list after
         * passing it to a setter also changes this bean.
         */
        public List<RewardListBean> reward_list;
        public List<SurpriseRewardListBean> surprise_reward_list;

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public List<SurpriseRewardListBean> getSurprise_reward_list() {
            return surprise_reward_list;
        }

        public void setReward_list(List<RewardListBean> reward_list) {
            this.reward_list = reward_list;
        }

        public void setSurprise_reward_list(List<SurpriseRewardListBean> surprise_reward_list) {
            this.surprise_reward_list = surprise_reward_list;
        }

        /**
         * RewardListBean and SurpriseRewardListBean have the same three fields with the same types
         * and differ only in declaration order. They are still distinct types, so neither can be
         * passed where the other is expected.
         */
        public static class RewardListBean {

            public int reward_type;
            public double reward_value;
            public String event_id;

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public String getEvent_id() {
                return event_id;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }

            public void setEvent_id(String event_id) {
                this.event_id = event_id;
            }
        }

        public static class SurpriseRewardListBean {

            public int reward_type;
            public String event_id;
            public double reward_value;

            public int getReward_type() {
                return reward_type;
            }

            public String getEvent_id() {
                return event_id;
            }

            public double getReward_value() {
                return reward_value;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setEvent_id(String event_id) {
                this.event_id = event_id;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }
        }
    }
}
