/*
 * Adapter that shows work items as cards in a grid and drives their countdowns. setWorks replaces
 * the list and stops any running ticks. If any item has status 2, it starts a Handler loop that
 * sends a message every second. Each message calls every registered WorkTickListener; these are
 * the view holders of in-progress items, which add themselves when bound.
 */
package app.treasure.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.WorkInfoListBean.DataBean.WorkListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorkAdapter extends RecyclerView.Adapter<WorkViewHolder> {

    public boolean hasOngoing = false;
    public List<WorkListBean> works;
    public LayoutInflater inflater;
    /**
     * A concurrent queue lets a holder remove itself from inside onTick while the handler is still
     * iterating, without a ConcurrentModificationException.
     */
    public Queue<WorkTickListener> tickListeners = new ConcurrentLinkedQueue<>();
    public WorkActionListener callback;
    public int columnCount;
    public int itemMargin;

    // Notifies tick listeners and reschedules itself every second
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                for (WorkTickListener l : tickListeners) {
                    l.onTick();
                }
            }
            // The next tick is posted after every message, so the loop keeps running until
            // clearTicks removes the pending message.
            scheduleTick(1000);
        }
    };
    public WorkAdapter(Context context, int margin, int columnCount, WorkActionListener cb) {
        works = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        itemMargin = margin;
        callback = cb;
        this.columnCount = columnCount;
    }

    public void clearTicks() {
        tickListeners.clear();
        // Removes only pending messages with what 100; together with emptying the listener queue,
        // this stops the tick loop.
        handler.removeMessages(100);
    }

    public final void scheduleTick(int delay) {
        Message msg = new Message();
        msg.what = 100;
        handler.sendMessageDelayed(msg, delay);
    }

    public void addTickListener(WorkTickListener l) {
        tickListeners.add(l);
    }

    public void removeTickListener(WorkTickListener l) {
        tickListeners.remove(l);
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.treasure_item_view, parent, false);
        // The cast assumes the RecyclerView uses a GridLayoutManager; any other layout manager
        // would throw here.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        v.setLayoutParams(lp);
        return new WorkViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(WorkViewHolder holder, int position) {
        holder.bind(works.get(position), hasOngoing);
    }

    public void setWorks(List<WorkListBean> works) {
        // Keeps a reference to the caller's list, which the holders then change through
        // setLast_time on each tick.
        this.works = works;
        clearTicks();
        hasOngoing = false;
        for (WorkListBean workListBean : works) {
            // status 2: work in progress
            if (workListBean.getStatus() == 2) {
                hasOngoing = true;
                break;
            }
        }

        if (hasOngoing) {
            // The first tick comes after 100 ms, and later ticks come every 1000 ms.
            scheduleTick(100);
        }

        notifyDataSetChanged();
    }
}
