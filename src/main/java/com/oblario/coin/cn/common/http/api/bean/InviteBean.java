/*
 * Gson bean of an invite response. data holds the invite code, the reward totals and a list of
 * tasks, each with its reward value, reward type and name. Gson fills the public fields by their
 * JSON names, and fields missing from the body stay 0 or null.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class InviteBean {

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

        public String invite_code;
        public int total_reward_value;
        public int total_reward_type;
        /**
         * Null, not empty, when the body has no tasks array, so callers must check before they
         * iterate.
         */
        public List<TasksBean> tasks;

        public String getInvite_code() {
            return invite_code;
        }

        public int getTotal_reward_value() {
            return total_reward_value;
        }

        public int getTotal_reward_type() {
            return total_reward_type;
        }

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public static class TasksBean {

            // shown with String.valueOf; int or double unsure
            public int reward_value;
            public int reward_type;
            public String task_name;

            public int getReward_value() {
                return reward_value;
            }

            public int getReward_type() {
                return reward_type;
            }

            public String getTask_name() {
                return task_name;
            }
        }
    }
}
