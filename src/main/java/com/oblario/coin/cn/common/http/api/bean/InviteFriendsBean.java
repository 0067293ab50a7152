/*
 * Holds an invite summary response: the code/message/data envelope, where DataBean carries an
 * invite count and a total of reward coins beside a list of invited users. Each invited user has
 * its own list of task entries, so the nesting runs data, then invited_users, then task_infos.
 * Values only flow in from the decoder, and any of these lists can be null when its key is absent.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class InviteFriendsBean {

    public int code;
    public String message;
    /**
     * Null when the response has no data object, so reading invited_users needs a check here
     * first.
     */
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stored separately from the size of invited_users, and nothing here keeps the two equal.
         */
        public int invite_user_nums;
        public int total_invite_reward_coins;
        /**
         * The getter returns this same list, so a caller's edits change the bean's contents.
         */
        public List<InvitedUsersBean> invited_users;

        public int getInvite_user_nums() {
            return invite_user_nums;
        }

        public int getTotal_invite_reward_coins() {
            return total_invite_reward_coins;
        }

        public List<InvitedUsersBean> getInvited_users() {
            return invited_users;
        }

        public void setInvite_user_nums(int invite_user_nums) {
            this.invite_user_nums = invite_user_nums;
        }

        public void setTotal_invite_reward_coins(int total_invite_reward_coins) {
            this.total_invite_reward_coins = total_invite_reward_coins;
        }

        public void setInvited_users(List<InvitedUsersBean> invited_users) {
            this.invited_users = invited_users;
        }

        /**
         * Static nested at the second level, so the decoder can create each element without any
         * enclosing instance.
         */
        public static class InvitedUsersBean {

            public String user_id;
            public String user_name;
            /**
             * Kept as the raw text received and not parsed in this class.
             */
            public String invite_time;
            /**
             * Null when the key is absent and empty for an empty array, so loops over it need a
             * null check.
             */
            public List<TaskInfosBean> task_infos;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getInvite_time() {
                return invite_time;
            }

            public List<TaskInfosBean> getTask_infos() {
                return task_infos;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setInvite_time(String invite_time) {
                this.invite_time = invite_time;
            }

            public void setTask_infos(List<TaskInfosBean> task_infos) {
                this.task_infos = task_infos;
            }

            public static class TaskInfosBean {

                public String task_name;
                /**
                 * An int code held as received. This class does not define its values.
                 */
                public int task_status;
                /**
                 * Kept as text, so leading zeros or non-digit characters survive unchanged.
                 */
                public String user_task_id;

                public String getTask_name() {
                    return task_name;
                }

                public int getTask_status() {
                    return task_status;
                }

                public String getUser_task_id() {
                    return user_task_id;
                }

                public void setTask_name(String task_name) {
                    this.task_name = task_name;
                }

                public void setTask_status(int task_status) {
                    this.task_status = task_status;
                }

                public void setUser_task_id(String user_task_id) {
                    this.user_task_id = user_task_id;
                }
            }
        }
    }
}
