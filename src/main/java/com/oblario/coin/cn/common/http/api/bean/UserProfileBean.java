/*
 * Wraps a code and message around a DataBean with a head image URL, user name, invite code, three
 * account id strings, and three ints for invite state, reward status and share reward value.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class UserProfileBean {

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

        public String head_image_url;
        public String user_name;
        public String invite_code;
        /**
         * Each of these three id strings stays null when never set.
         */
        public String phone_id;
        public String wx_id;
        public String qq_id;
        /**
         * An int rather than a boolean, so callers compare it with numbers; an unset field reads
         * 0.
         */
        public int is_invited;
        public int reward_status;
        public int share_reward_value;

        public String getHead_image_url() {
            return head_image_url;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getPhone_id() {
            return phone_id;
        }

        public String getWx_id() {
            return wx_id;
        }

        public String getQq_id() {
            return qq_id;
        }

        public int getIs_invited() {
            return is_invited;
        }

        public int getReward_status() {
            return reward_status;
        }

        public int getShare_reward_value() {
            return share_reward_value;
        }
    }
}
