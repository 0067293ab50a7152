/*
 * Wraps a code and message around a list of surprises, each an id string with an int reward value.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class SurpriseListBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        // JSON key names unknown; callers use camelCase getters
        public List<SurpriseBean> surprise_list;

        /**
         * Returns the stored list itself, so it is null when unset and shared rather than copied.
         */
        public List<SurpriseBean> getSurpriseList() {
            return surprise_list;
        }

        public static class SurpriseBean {

            public String surprise_id;
            /**
             * An int here, while SurpriseRewardBean's reward_value is a double.
             */
            public int reward_value;

            public String getSurpriseId() {
                return surprise_id;
            }

            public int getRewardValue() {
                return reward_value;
            }
        }
    }
}
