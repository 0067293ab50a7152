/*
 * Renders one invite-list row: the invited user's name, invite date, up to three task names and a
 * progress strip of three icons joined by two lines. The constructor inflates the layout, caches
 * the child views and wires the remind button. onDataBound reads an InvitedUsersBean from the
 * bound data, fills the views and passes the number of status-3 tasks to setFinishedMissionCount.
 * The remind button logs an analytics event and tries to open another installed app by package
 * name, showing a toast if that fails.
 */
package app.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;

import app.stats.tracker.AnalyticsLogger;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.InviteFriendsBean;
import com.oblario.coin.cn.common.list.BaseItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InviteItemView extends BaseItemView {
    public static final SimpleDateFormat parseFormat = new SimpleDateFormat("");
    public static final SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd");
    public AppCompatTextView userNameView;
    /**
     * Three slots, so onDataBound shows at most three tasks and ignores any further entries in the
     * task list.
     */
    public AppCompatTextView[] missionDescriptionViews = new AppCompatTextView[3];
    public AppCompatTextView registerTimeView;
    public AppCompatImageView[] missionIconViews = new AppCompatImageView[3];
    public AppCompatImageView[] missionLineViews = new AppCompatImageView[2];

    public InviteItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_invite_list, this, true);
        // Counts status-3 tasks in whatever data is present when the view is built. The click
        // handler captures this count once, so a later onDataBound with new data does not change
        // the value passed to remindFriend.
        int completeCount = 0;
        if (data != null && data.getData() != null && data.getData() instanceof InviteFriendsBean.DataBean.InvitedUsersBean) {
            for(InviteFriendsBean.DataBean.InvitedUsersBean.TaskInfosBean taskInfosBean : ((InviteFriendsBean.DataBean.InvitedUsersBean) data.getData()).getTask_infos()){
                if(taskInfosBean.getTask_status() == 3){
                    completeCount ++;
                }
            }
        }
        int finalCompleteCount = completeCount;
        findViewById(R.id.to_go_remind_button).setOnClickListener(v -> remindFriend(finalCompleteCount));
        userNameView = findViewById(R.id.user_name_text_view);
        missionDescriptionViews[0] = findViewById(R.id.mission_description_text_view_1);
        missionDescriptionViews[1] = findViewById(R.id.mission_description_text_view_2);
        missionDescriptionViews[2] = findViewById(R.id.mission_description_text_view_3);
        registerTimeView = findViewById(R.id.invite_register_time_text_view);
        missionIconViews[0] = findViewById(R.id.mission_icon_1);
        missionIconViews[1] = findViewById(R.id.mission_icon_2);
        missionIconViews[2] = findViewById(R.id.mission_icon_3);
        missionLineViews[0] = findViewById(R.id.line_between_icon_1_and_2);
        missionLineViews[1] = findViewById(R.id.line_between_icon_2_and_3);
    }

    private void setFinishedMissionCount(int count) {
        for (int i = 0; i < missionIconViews.length; i++) {
            if (i < count) {
                missionIconViews[i].setBackgroundResource(R.drawable.shape_invite_mission_icon_finished);
                missionIconViews[i].setImageResource(R.drawable.icon_invite_mission_icon_checked);
            } else {
                missionIconViews[i].setBackgroundResource(R.drawable.shape_invite_mission_icon_not_finish);
                // Clearing the image means an icon that was checked in an earlier binding loses
                // its checkmark when the view is bound with a lower count.
                missionIconViews[i].setImageDrawable(null);
            }
        }
        for (int i = 0; i < missionLineViews.length; i++) {
            missionLineViews[i].setBackgroundColor(Color.parseColor(i < count - 1 ? "" : ""));
        }
    }

    @Override
    public void onDataBound() {
        if (data != null && data.getData() != null && data.getData() instanceof InviteFriendsBean.DataBean.InvitedUsersBean) {
            InviteFriendsBean.DataBean.InvitedUsersBean inviteData = (InviteFriendsBean.DataBean.InvitedUsersBean) data.getData();
            userNameView.setText(inviteData.getUser_name());
            String time = inviteData.getInvite_time();
            try {
                // If parsing fails, the exception is only logged and time keeps the raw string,
                // which is then shown unformatted.
                Date date = parseFormat.parse(time);
                time = displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            registerTimeView.setText(getResources().getString(R.string.date_invite_register, time));
            int missionCount = 0;
            int count = missionDescriptionViews.length;
            if (inviteData.getTask_infos() != null && inviteData.getTask_infos().size() > 0) {
                int index = 0;
                // Stops at the shorter of the task list and the three description views. With two
                // tasks, the third description view keeps whatever text it already had.
                while (index < inviteData.getTask_infos().size() && index < count) {
                    InviteFriendsBean.DataBean.InvitedUsersBean.TaskInfosBean taskInfosBean = inviteData.getTask_infos().get(index);
                    if (taskInfosBean.getTask_status() == 3) {
                        missionCount++;
                    }
                    missionDescriptionViews[index].setText(taskInfosBean.getTask_name());
                    index++;
                }
            }
            setFinishedMissionCount(missionCount);
        }
    }

    public final void remindFriend(int status) {
        Map<String, Object> map = new HashMap<>(1);
        // The count goes under the single key status, as a string.
        map.put("status", String.valueOf(status));
        AnalyticsLogger.logEventWithMap("InviteFriend_Click", map);
        // A null launch intent means no launchable app with this package is available, so the
        // failure toast is shown instead.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            getContext().startActivity(intent);
        } else {
            ToastUtils.showResource(R.string.launch_weixin_fail);
        }
    }
}
