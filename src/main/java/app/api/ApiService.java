/*
 * Declares the client-side HTTP endpoints of a coin-and-reward game backend as a Retrofit
 * interface, so no request code is written by hand: Retrofit reads each method's annotations to
 * build the request. Methods cover login and config, stone status reports, wallet and withdrawals,
 * tasks, works and surprise boxes, the prize wheel, invites, props, supply boxes and red packets.
 * Each returns an ApiCall typed with the response bean that the reply is parsed into. Paths have
 * no leading slash, so they resolve relative to the base URL of the Retrofit instance that creates
 * this interface.
 */
package app.api;

import com.oblario.coin.cn.common.http.api.bean.AccelerateBean;
import com.oblario.coin.cn.common.http.api.bean.BoxPropConfigBean;
import com.oblario.coin.cn.common.http.api.bean.BuyStoneByCoinBean;
import com.oblario.coin.cn.common.http.api.bean.CheckInStatusAndRewardBean;
import com.oblario.coin.cn.common.http.api.bean.CodeMsgBean;
import com.oblario.coin.cn.common.http.api.bean.ConfigBean;
import com.oblario.coin.cn.common.http.api.bean.FreeUpdateBean;
import com.oblario.coin.cn.common.http.api.bean.InviteBean;
import com.oblario.coin.cn.common.http.api.bean.InviteFriendsBean;
import com.oblario.coin.cn.common.http.api.bean.InviteInfoRewardBean;
import com.oblario.coin.cn.common.http.api.bean.InvitePopBean;
import com.oblario.coin.cn.common.http.api.bean.InviteRewardBean;
import com.oblario.coin.cn.common.http.api.bean.InviteRuleBean;
import com.oblario.coin.cn.common.http.api.bean.LimitTimesBean;
import com.oblario.coin.cn.common.http.api.bean.LoginUserBean;
import com.oblario.coin.cn.common.http.api.bean.LotteryInfoBean;
import com.oblario.coin.cn.common.http.api.bean.LotteryResultBean;
import com.oblario.coin.cn.common.http.api.bean.PropRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RailRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketPropRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketPropShowBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketRainRewardBean;
import com.oblario.coin.cn.common.http.api.bean.ReportStoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.RewardDoubleBean;
import com.oblario.coin.cn.common.http.api.bean.RewardInfoBean;
import com.oblario.coin.cn.common.http.api.bean.ShowSupplyBean;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.SupplyRewardBean;
import com.oblario.coin.cn.common.http.api.bean.SurpriseListBean;
import com.oblario.coin.cn.common.http.api.bean.SurpriseRewardBean;
import com.oblario.coin.cn.common.http.api.bean.TaskListBean;
import com.oblario.coin.cn.common.http.api.bean.TaskProcessBean;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;
import com.oblario.coin.cn.common.http.api.bean.UpgradeHighestStoneBean;
import com.oblario.coin.cn.common.http.api.bean.UserCancelBean;
import com.oblario.coin.cn.common.http.api.bean.UserInitCoinBean;
import com.oblario.coin.cn.common.http.api.bean.UserProfileBean;
import com.oblario.coin.cn.common.http.api.bean.UserShareBean;
import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.oblario.coin.cn.common.http.api.bean.WalletHistoryBean;
import com.oblario.coin.cn.common.http.api.bean.WithdrawBean;
import com.oblario.coin.cn.common.http.api.bean.WithdrawHistoryBean;
import com.oblario.coin.cn.common.http.api.bean.WorkBean;
import com.oblario.coin.cn.common.http.api.bean.WorkInfoListBean;
import com.oblario.coin.cn.common.http.api.bean.WorkRewardBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.call.adapter.ApiCall;

public interface ApiService {

    /**
     * 创建用户
     */
    @HTTP(method = "POST", path = "user/login", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<LoginUserBean> loginUser(@Body RequestBody bodyData);

    /**
     * limit_times
     */
    @GET("user_status/limit_times")
    ApiCall<LimitTimesBean> getLimitTimes(@Header("X-Dog-Token") String token);

    /**
     * 获取配置
     */
    @GET("config")
    ApiCall<ConfigBean> getConfig(@Header("X-Dog-Token")String token);

    /**
     * 获取用户初始金币
     */
    @GET("user/init_coin")
    ApiCall<UserInitCoinBean> getUserInitCoin(@Header("X-Config-Id") int config_id);

    /**
     * 获取用户收集状态
     */
    @GET("user_status")
    ApiCall<StoneStatusBean> getStoneStatus(@Header("X-Dog-Token") String token);

    /**
     * 上报石头状态
     */
    @POST("user_status")
    ApiCall<ReportStoneStatusBean> reportStoneStatus(@Header("X-Dog-Token")String token,
                                                     @Body RequestBody requestBody);

    /**
     * 获取用户wallet积分信息
     */
    @GET("wallet")
    ApiCall<WalletBean> getWallet(@Header("X-Dog-Token")String token);

    /**
     * 获取用户历史积分记录
     */
    @GET("wallet/history")
    ApiCall<WalletHistoryBean> getWalletHistory(@Header("X-Dog-Token")String token);

    /**
     * 获取签到奖励
     */
    @POST("check_in/status_and_reward")
    ApiCall<CheckInStatusAndRewardBean> getCheckInStatusAndReward(@Header("X-Dog-Token")String token);

    /**
     * 获取任务列表
     */
    @GET("tasks")
    ApiCall<TaskListBean> getTaskList(@Header("X-Dog-Token")String token);


    /**
     * 提交任务进度
     */
    @POST("tasks/{task_id}/process")
    ApiCall<TaskProcessBean> submitTaskProcess(@Header("X-Dog-Token") String token, @Path("task_id") int task_id, @Body RequestBody bodyData);

    /**
     * 领取任务奖励
     */
    @POST("tasks/{task_id}/reward")
    ApiCall<TaskRewardBean> claimTaskReward(@Header("X-Dog-Token") String token, @Path("task_id") int task_id);

    /**
     * 获取用户信息
     */
    @GET("user/profile")
    ApiCall<UserProfileBean> getUserProfile(@Header("X-Dog-Token")String token);

    /**
     * 取消用户信息
     */
    @POST("user/cancel")
    ApiCall<UserCancelBean> cancelUser(@Header("X-Dog-Token")String token);


    /**
     * 提现
     */
    @POST("wallet/cash")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<WithdrawBean> postWithdraw(@Header("X-Dog-Token")String token,
                                       @Body RequestBody requestBody);

    /**
     * 获取提现记录
     */
    @GET("wallet/cash/history")
    ApiCall<WithdrawHistoryBean> getWithdrawHistory(@Header("X-Dog-Token")String token);

    /**
     * 领取游戏内任务奖励
     */
    @POST("game_tasks/{task_id}/reward")
    ApiCall<TaskRewardBean> claimGameTaskReward(@Header("X-Dog-Token") String token, @Path("task_id") int task_id);

    /**
     * 领取补给箱奖励
     */
    @HTTP(method = "POST", path = "supply_box/reward", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<SupplyRewardBean> postSupplyReward(@Header("X-Dog-Token")String token,
                                               @Body RequestBody requestBody);

    /**
     * 获取抽奖信息
     */
    @GET("prizewheel")
    ApiCall<LotteryInfoBean> getLotteryInfo(@Header("X-Dog-Token") String token);

    /**
     * 抽奖
     */
    @POST("prizewheel/reward")
    ApiCall<LotteryResultBean> claimLotteryResult(@Header("X-Dog-Token") String token);

    /**
     * 获取作品列表
     */
    @GET("works")
    ApiCall<WorkInfoListBean> getWorkInfoList(@Header("X-Dog-Token")String token);

    /**
     * 获取作品详情
     */
    @POST("works/{work_id}")
    ApiCall<WorkBean> getWork(@Header("X-Dog-Token") String token, @Path("work_id") int work_id);

    /**
     * 上报分享
     */
    @POST("user/share")
    ApiCall<UserShareBean> getUserShare(@Header("X-Dog-Token")String token);

    /**
     * 领取作品奖励
     */
    @POST("works/{work_id}/reward")
    ApiCall<WorkRewardBean> claimWorkReward(@Header("X-Dog-Token") String token, @Path("work_id") int work_id);

    /**
     * 获取惊喜盒子信息
     */
    @GET("works/surprise")
    ApiCall<SurpriseListBean> getSurpriseList(@Header("X-Dog-Token")String token);

    /**
     * 领取惊喜盒子奖励
     */
    @POST("works/surprise/{surprise_id}/reward")
    ApiCall<SurpriseRewardBean> claimSurpriseReward(@Header("X-Dog-Token")String token,
                                                    @Path("surprise_id") String surprise_id);
    /**
     * 购买石头
     */
    @HTTP(method = "POST", path = "shop/item", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<BuyStoneByCoinBean> postShopItem(@Header("X-Dog-Token")String token,
                                             @Body RequestBody requestBody);

    /**
     * 领取宝箱奖励
     */
    @HTTP(method = "POST", path = "v2/box/reward", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<PropRewardBean> postBoxReward(@Header("X-Dog-Token")String token,
                                          @Body RequestBody requestBody);

    /**
     * 获得用户与好友的邀请信息
     */
    @GET("v2/invite/info")
    ApiCall<InviteBean> getInviteInfo(@Header("X-Dog-Token") String token, @Header("X-Config-Version") int version);


    /**
     * 获得邀请好友的奖励规则
     */
    @GET("v2/invite/reward/rule")
    ApiCall<InviteRuleBean> getInviteRewardRule(@Header("X-Dog-Token") String token, @Header("X-Config-Version") int version);

    /**
     * 获得邀请好友的信息列表
     */
    @GET("v2/invite/friends")
    ApiCall<InviteFriendsBean> getInviteFriends(@Header("X-Dog-Token") String token, @Header("X-Config-Version") int version);

    /**
     * 获取邀请弹窗信息
     */
    @GET("v2/invite/pop_up")
    ApiCall<InvitePopBean> getInvitePop(@Header("X-Dog-Token") String token, @Header("X-Config-Version") int version);

    /**
     * 获取邀请奖励信息
     */
    @GET("v2/invite/reward/info")
    ApiCall<RewardInfoBean> getInviteRewardInfo(@Header("X-Dog-Token") String token, @Header("X-Config-Version") int version);

    /**
     * 领取邀请信息奖励
     */
    @POST("invite/info/reward")
    ApiCall<InviteInfoRewardBean> claimInviteInfoReward(@Header("X-Dog-Token") String token);

    /**
     * 领取邀请好友的奖励
     */
    @HTTP(method = "POST", path = "invite/reward", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<InviteRewardBean> postInviteReward(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     * reward/double
     */
    @HTTP(method = "POST", path = "reward/double", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<RewardDoubleBean> postRewardDouble(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     * 免费升级
     */
    @HTTP(method = "POST", path = "free_update", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<FreeUpdateBean> postFreeUpdate(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     *  报上要升级最高的石头
     */
    @HTTP(method = "POST", path = "user_status/highest_level", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<UpgradeHighestStoneBean> postUpgradeHighestStone(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     * 报上加速道具的接口
     */
    @HTTP(method = "POST", path = "user_status/accelerate", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<AccelerateBean> postAccelerate(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     * push/open
     */
    @HTTP(method = "POST", path = "push/open", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<CodeMsgBean> postPushOpen(@Header("X-APP-ID") String appid, @Body RequestBody requestBody);

    /**
     * push/engagement/android
     */
    @HTTP(method = "POST", path = "push/engagement/android", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<CodeMsgBean> postPushEngagement(@Header("X-APP-ID") String appid, @Body RequestBody requestBody);

    /**
     * push/setting
     */
    @HTTP(method = "POST", path = "push/setting", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<CodeMsgBean> postPushSetting(@Header("X-APP-ID") String appid, @Body RequestBody requestBody);

    /**
     * action/download_walk
     */
    @HTTP(method = "POST", path = "action/download_walk", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<CodeMsgBean> postDownloadWalk(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     * action/download_fastclear
     */
    @HTTP(method = "POST", path = "action/download_fastclear", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<CodeMsgBean> postDownloadFastclear(@Header("X-Dog-Token") String token, @Body RequestBody requestBody);

    /**
     * 道具奖励
     */
    @HTTP(method = "POST", path = "prop/reward", hasBody = true)
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    ApiCall<PropRewardBean> postPropReward(@Header("X-Dog-Token") String token, @Body RequestBody data);

    /**
     * 宝箱爆出来的道具拉取的接口
     */
    @GET("user_status/box_prop_config")
    ApiCall<BoxPropConfigBean> getBoxPropConfig(@Header("X-Dog-Token") String token);

    /**
     * 补给箱爆出来的道具拉取的接口
     */
    @HTTP(method = "POST", path = "supply_box/issue", hasBody = true)
    ApiCall<ShowSupplyBean> postSupplyIssue(@Header("X-Dog-Token") String token, @Body RequestBody data);

    /**
     * 获得红包道具掉落的接口
     */
    @GET("red_envelope/show")
    ApiCall<RedPacketPropShowBean> getRedPacketPropShow(@Header("X-Dog-Token") String token, @Query("case_num") int case_num);

    /**
     * rail/reward
     */
    @HTTP(method = "POST", path = "rail/reward", hasBody = true)
    ApiCall<RailRewardBean> postRailReward(@Header("X-Dog-Token") String token, @Body RequestBody data);

    /**
     * 领取红包道具奖励
     */
    @POST("red_envelope/reward")
    ApiCall<RedPacketPropRewardBean> claimRedPacketPropReward(@Header("X-Dog-Token") String token, @Query("case_num") int case_num);

    /**
     *  领取红包雨奖励
     */
    @HTTP(method = "POST", path = "red_packet_rain/reward", hasBody = true)
    ApiCall<RedPacketRainRewardBean> claimRedPacketRainReward(@Header("X-Dog-Token") String token, @Body RequestBody data);
}
