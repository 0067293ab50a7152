/*
 * Wraps a code and message around a list of work entries. Each entry has an id, a name, a needed
 * work time, a status, remaining times, an int reward value and type, and a last time. last_time
 * is the only field with a setter, so callers can update it in place on the held entry.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class WorkInfoListBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<WorkListBean> work_list;

        public List<WorkListBean> getWork_list() {
            return work_list;
        }

        public static class WorkListBean {

            public int id;
            public String name;
            public int need_work_time;
            public int status;
            public int remain_times;
            public int reward_value;
            public int reward_type;
            /**
             * Separate from need_work_time, which is read-only; this value can be rewritten
             * through setLast_time.
             */
            public int last_time;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNeed_work_time() {
                return need_work_time;
            }

            public int getStatus() {
                return status;
            }

            public int getRemain_times() {
                return remain_times;
            }

            public int getReward_value() {
                return reward_value;
            }

            public int getReward_type() {
                return reward_type;
            }

            public int getLast_time() {
                return last_time;
            }

            public void setLast_time(int last_time) {
                this.last_time = last_time;
            }
        }
    }
}
