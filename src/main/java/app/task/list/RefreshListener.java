/*
 * No-argument callback; LevelRewardItemView wraps each reward collection in one.
 */
package app.task.list;

public interface RefreshListener {

    void onRefresh();
}
