/*
 * Splits tasks into two lists, daily and game. Each item carries an id, a name, a reward type and
 * value, a status and a minimum version code. Daily items add a required count and a finished
 * count, which game items lack. The getters return the stored lists and values as they are.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class TaskListBean {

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

        /**
         * Either list is null when unset, because nothing here supplies an empty default.
         */
        public List<DailyTasksBean> daily_tasks;
        public List<GameTasksBean> game_tasks;

        public List<DailyTasksBean> getDaily_tasks() {
            return daily_tasks;
        }

        public List<GameTasksBean> getGame_tasks() {
            return game_tasks;
        }

        public static class DailyTasksBean {

            public int id;
            public String name;
            public int reward_type;
            public double reward_value;
            public int status;
            /**
             * A per-task int; nothing in this class compares it with anything.
             */
            public int min_version_code;
            /**
             * Two raw counts, required and finished. Any progress figure, such as 2 of 5, has to
             * be derived by the caller from finished_times over require_times.
             */
            public int require_times;
            public int finished_times;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public int getStatus() {
                return status;
            }

            public int getMin_version_code() {
                return min_version_code;
            }

            public int getRequire_times() {
                return require_times;
            }

            public int getFinished_times() {
                return finished_times;
            }
        }

        /**
         * Mirrors DailyTasksBean without the two counts, so it cannot express progress.
         */
        public static class GameTasksBean {

            public int id;
            public String name;
            public int reward_type;
            public double reward_value;
            public int status;
            public int min_version_code;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public int getStatus() {
                return status;
            }

            public int getMin_version_code() {
                return min_version_code;
            }
        }
    }
}
