/*
 * Holds a state snapshot under DataBean: coins, highest level, offline earning, totals and rate,
 * guide and task flags, pending tasks, the board cells, store prices and the red envelope prop
 * status. Most fields have getters. A subset also has setters, so callers can patch coins, the
 * acceleration counters, level, totals and the board and store lists in place on the held object.
 * The nested types carry the list items; DogInfoListBean is read only through its public fields,
 * since it has no accessors.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class StoneStatusBean {

    public int code;
    public String message;
    public DataBean data;

    /**
     * Unset fields keep Java defaults: false for the flags, 0 for numbers, and null for the
     * strings, the lists and red_envelope, so callers reading a list must allow for null.
     */
    public static class DataBean {

        public boolean task_not_reward;
        public boolean guide_needed;
        public String event_id;
        /**
         * Distinct from accelerate_last_times on the next line despite the one-letter difference;
         * each has its own getter and setter.
         */
        public int accelerate_last_time;
        public int accelerate_last_times;
        public String head_img_url;
        public int coin_value;
        public int highest_dog_level;
        public double offline_earning;
        public double total_dog_value;
        public double total_generate_rate;
        public List<UnfinishTaskListBean> unfinish_task_list;
        public List<DogInfoListBean> dog_info_list;
        public List<StoreInfoListBean> store_info_list;
        public RedPacketPropStatusBean red_envelope;

        /**
         * Named with get rather than is, unlike isGuide_needed below.
         */
        public boolean getTask_not_reward() {
            return task_not_reward;
        }

        public boolean isGuide_needed() {
            return guide_needed;
        }

        public String getEvent_id() {
            return event_id;
        }

        public int getAccelerate_last_time() {
            return accelerate_last_time;
        }

        public int getAccelerate_last_times() {
            return accelerate_last_times;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public int getCoin_value() {
            return coin_value;
        }

        public int getHighest_dog_level() {
            return highest_dog_level;
        }

        public double getOffline_earning() {
            return offline_earning;
        }

        public double getTotal_dog_value() {
            return total_dog_value;
        }

        public double getTotal_generate_rate() {
            return total_generate_rate;
        }

        /**
         * Returns the stored list itself, so edits made through it change this bean; the same
         * holds for the other list getters.
         */
        public List<UnfinishTaskListBean> getUnfinish_task_list() {
            return unfinish_task_list;
        }

        public List<DogInfoListBean> getDog_info_list() {
            return dog_info_list;
        }

        public List<StoreInfoListBean> getStore_info_list() {
            return store_info_list;
        }

        public RedPacketPropStatusBean getRed_envelope() {
            return red_envelope;
        }

        /**
         * Setters exist only for the acceleration counters, coins, level, the two totals and the
         * two lists. Event id, flags, offline earning, head image and red_envelope can change only
         * by writing their public fields.
         */
        public void setAccelerate_last_time(int accelerate_last_time) {
            this.accelerate_last_time = accelerate_last_time;
        }

        public void setAccelerate_last_times(int accelerate_last_times) {
            this.accelerate_last_times = accelerate_last_times;
        }

        public void setCoin_value(int coin_value) {
            this.coin_value = coin_value;
        }

        public void setHighest_dog_level(int highest_dog_level) {
            this.highest_dog_level = highest_dog_level;
        }

        public void setTotal_dog_value(double total_dog_value) {
            this.total_dog_value = total_dog_value;
        }

        public void setTotal_generate_rate(double total_generate_rate) {
            this.total_generate_rate = total_generate_rate;
        }

        /**
         * Replaces the list reference wholesale; nothing is copied, so the caller's list becomes
         * this bean's list.
         */
        public void setDog_info_list(List<DogInfoListBean> dog_info_list) {
            this.dog_info_list = dog_info_list;
        }

        public void setStore_info_list(List<StoreInfoListBean> store_info_list) {
            this.store_info_list = store_info_list;
        }

        /**
         * Each entry pairs an int action with an int task id, both read through getters.
         */
        public static class UnfinishTaskListBean {

            public int action;
            public int task_id;

            public int getAction() {
                return action;
            }

            public int getTask_id() {
                return task_id;
            }
        }

        /** One board cell, as GameUnitContainer.toDogInfoList reports it. */
        public static class DogInfoListBean {
            /**
             * There are no getters, so callers read and write type, coordinate, grade, speed and
             * the reward pair directly.
             */
            public int type;
            public int coordinate;
            public int grade;
            public double speed;
            public int reward_type;
            public double reward_value;
        }

        /**
         * One store entry: an int grade with a double price.
         */
        public static class StoreInfoListBean {

            public int grade;
            public double price;

            public int getGrade() {
                return grade;
            }

            public double getPrice() {
                return price;
            }
        }

        /**
         * end_time stays a raw String; nothing in this class parses it.
         */
        public static class RedPacketPropStatusBean {

            public int daily_left_times;
            public float total;
            public int target;
            public String end_time;
            public boolean enabled;

            public int getDaily_left_times() {
                return daily_left_times;
            }

            public float getTotal() {
                return total;
            }

            public int getTarget() {
                return target;
            }

            public String getEnd_time() {
                return end_time;
            }

            public boolean isEnabled() {
                return enabled;
            }
        }
    }
}
