/*
 * Static helpers for the task list, keyed by task id. Ids 6 and 7 are the only ones with an app
 * name, a package name and game-task status; every other id gets an empty string or false from
 * these lookups.
 */
package app.task.list;

import app.helper.UserState;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.TaskListBean;
import com.tormerio.app.framework.HSApplication;

import net.cloud.common.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class TaskUtils {

    public static String getAppName(int taskId) {
        switch (taskId) {
            case 6:
                return HSApplication.getContext().getString(R.string.app_name_walk);
            case 7:
                return HSApplication.getContext().getString(R.string.app_name_fast_clear);
            default:
                return "";
        }
    }

    /**
     * Drops every task whose id is a game task, 6 or 7, and keeps the rest in their original order
     * in a new list. Null or empty input gives an empty list.
     */
    public static List<TaskListBean.DataBean.GameTasksBean> filterCompletedTasks(List<TaskListBean.DataBean.GameTasksBean> tasks) {
        List<TaskListBean.DataBean.GameTasksBean> result = new ArrayList<>();
        if (tasks == null || tasks.size() == 0) {
            return result;
        }
        for (TaskListBean.DataBean.GameTasksBean taskBean : tasks) {
            if (isGameTask(taskBean.getId())) {
                continue;
            }
            result.add(taskBean);
        }
        return result;
    }

    public static boolean isEnabled() {
        return RemoteConfig.getBoolean(true, new String[]{});
    }

    public static String getPackageNameById(int taskId) {
        switch (taskId) {
            case 6: //walk app
                return "com.walk.sports.cn";
            case 7: //fast clear app
                return "com.boost.clean.coin.cn";
        }
        return "";
    }

    public static boolean isGameTask(int taskId) {
        return taskId == 6 || taskId == 7;
    }

    public static void reportTaskView() {
        UserState.getInstance().finishTask(27);
    }

}
