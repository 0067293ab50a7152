/*
 * Caches the latest server status in a static field and serves it through one shared instance.
 * setData stores the new data, then overlays board data cached in UserState, then copies the red
 * envelope fields into RedPacketProp storage; both steps run only after the new object is in
 * place. Readers go through getDataOrEmpty, which substitutes a new empty DataBean while nothing
 * is cached, so writes made then are not kept. drawDogLevel picks a level below the highest dog
 * level, weighted by ConfigManager ratios for high levels.
 */
package app.redpacket.status;

import app.coin.config.ConfigManager;
import app.helper.TimeUtils;
import app.helper.UserState;
import app.redpacket.prop.RedPacketProp;

import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 石头状态数据的缓存与访问
 */
public final class StoneStatusManager {

    /**
     * The data lives in the static currentData rather than in this instance, so any code using the
     * class shares one cache.
     */
    public static final StoneStatusManager instance = new StoneStatusManager();

    public static StoneStatusBean.DataBean currentData;

    /**
     * Passing null empties the cache; both sync steps then write nothing, because each checks
     * currentData for null before writing.
     */
    public final void setData(StoneStatusBean.DataBean dataBean) {
        currentData = dataBean;

        syncGemMineData();
        syncRedPacketStatus();
    }

    /**
     * Never returns null. The substitute is new on each call, so getters return its initial values
     * and setters change an object that is not kept.
     */
    public final StoneStatusBean.DataBean getDataOrEmpty() {
        StoneStatusBean.DataBean data = currentData;
        if (data == null) {
            data = new StoneStatusBean.DataBean();
        }

        return data;
    }

    public final boolean isTaskNotRewarded() {
        return getDataOrEmpty().getTask_not_reward();
    }

    public final boolean isGuideNeeded() {
        return getDataOrEmpty().isGuide_needed();
    }

    public final String getEventId() {
        String eventId = getDataOrEmpty().getEvent_id();
        return eventId;
    }

    public final int getAccelerateLastTime() {
        return getDataOrEmpty().getAccelerate_last_time();
    }

    public final void setAccelerateLastTime(int value) {
        getDataOrEmpty().setAccelerate_last_time(value);
    }

    public final int getAccelerateLastTimes() {
        return getDataOrEmpty().getAccelerate_last_times();
    }

    public final void setAccelerateLastTimes(int value) {
        getDataOrEmpty().setAccelerate_last_times(value);
    }

    public final String getHeadImgUrl() {
        String headImgUrl = getDataOrEmpty().getHead_img_url();
        return headImgUrl;
    }

    public final int getCoinValue() {
        return getDataOrEmpty().getCoin_value();
    }

    public final void setCoinValue(int value) {
        getDataOrEmpty().setCoin_value(value);
    }

    public final int getHighestDogLevel() {
        return getDataOrEmpty().getHighest_dog_level();
    }

    public final void setHighestDogLevel(int value) {
        getDataOrEmpty().setHighest_dog_level(value);
    }

    public final double getOfflineEarning() {
        return getDataOrEmpty().getOffline_earning();
    }

    public final double getTotalDogValue() {
        return getDataOrEmpty().getTotal_dog_value();
    }

    public final void setTotalDogValue(double value) {
        getDataOrEmpty().setTotal_dog_value(value);
    }

    /**
     * Adds the delta to the cached total: 10.5 plus 2.0 stores 12.5. With no data cached, the sum
     * goes to a temporary object and is lost.
     */
    public final void addTotalDogValue(double value) {
        StoneStatusBean.DataBean data = getDataOrEmpty();
        data.setTotal_dog_value(data.getTotal_dog_value() + value);
    }

    public final void subtractTotalDogValue(double value) {
        StoneStatusBean.DataBean data = getDataOrEmpty();
        data.setTotal_dog_value(data.getTotal_dog_value() - value);
    }

    public final double getTotalGenerateRate() {
        return getDataOrEmpty().getTotal_generate_rate();
    }

    public final void setTotalGenerateRate(double value) {
        getDataOrEmpty().setTotal_generate_rate(value);
    }

    /**
     * A null list is replaced by a new empty ArrayList, which is not stored back into the data.
     */
    public final List<StoneStatusBean.DataBean.UnfinishTaskListBean> getUnfinishTaskList() {
        List<StoneStatusBean.DataBean.UnfinishTaskListBean> unfinishTaskList = getDataOrEmpty().getUnfinish_task_list();
        if (unfinishTaskList == null) {
            unfinishTaskList = new ArrayList<>();
        }

        return unfinishTaskList;
    }

    public final List<StoneStatusBean.DataBean.DogInfoListBean> getDogInfoList() {
        List<StoneStatusBean.DataBean.DogInfoListBean> dogInfoList = getDataOrEmpty().getDog_info_list();
        if (dogInfoList == null) {
            dogInfoList = new ArrayList<>();
        }

        return dogInfoList;
    }

    /**
     * Without cached data, the level comes from ConfigManager.getFlooredMinDogLevel, and highest
     * levels up to 5 give 1. For levels 6 to 9 it draws uniformly from 1 to 2×(highest−5) and caps
     * the result at highest−4: for highest 9 the draw is 1..8, so levels 1 to 4 each get 1/8 and
     * level 5 gets 4/8. Above 9, six ConfigManager ratios choose among highest−4 down to
     * highest−9.
     */
    public final int drawDogLevel() {

        StoneStatusBean.DataBean data = currentData;
        if (data == null) {
            return  ConfigManager.instance.getFlooredMinDogLevel();
        } else {
            int highestLevel = data.getHighest_dog_level();
            int minLevel = 1;
            int boundLevel1 = highestLevel - 4;
            if (boundLevel1 < minLevel) {
                return minLevel;
            } else if (highestLevel > 5) {
                if (highestLevel > 9) {
                    int weightN4 = ConfigManager.instance.getQuickBuyRatio("N-4", 60);
                    int weightN5 = ConfigManager.instance.getQuickBuyRatio("N-5", 20);
                    int weightN6 = ConfigManager.instance.getQuickBuyRatio("N-6", 10);
                    int weightN7 = ConfigManager.instance.getQuickBuyRatio("N-7", 6);
                    int weightN8 = ConfigManager.instance.getQuickBuyRatio("N-8", 3);
                    int weightN9 = ConfigManager.instance.getQuickBuyRatio("N-9", 1);
                    Random random = new Random();
                    int totalWeight = weightN4 + weightN5 + weightN6 + weightN7 + weightN8 + weightN9;
                    // The draw runs from 1 to totalWeight. nextInt throws IllegalArgumentException
                    // if the ratios sum to zero or less.
                    int inputLevel = random.nextInt(totalWeight) + 1;
                    // 按比例权重抽取等级，键为等级，值为权重
                    Map<Integer, Integer> ratioMap = new TreeMap<>();
                    // TreeMap walks levels in ascending order. With the defaults 1, 3, 6, 10, 20,
                    // 60, a draw of 1 gives N-9, 2 to 4 gives N-8, 21 to 40 gives N-5 and 41 to
                    // 100 gives N-4.
                    ratioMap.put(boundLevel1, weightN4);
                    ratioMap.put(highestLevel - 5, weightN5);
                    ratioMap.put(highestLevel - 6, weightN6);
                    ratioMap.put(highestLevel - 7, weightN7);
                    ratioMap.put(highestLevel - 8, weightN8);
                    ratioMap.put(highestLevel - 9, weightN9);
                    int ratioSum = 0;

                    // Cumulative walk over the weights. With highest 12 the keys run 3..8 in
                    // ascending order, so level 3 takes the N-9 share first and level 8 the N-4
                    // share last. The final cumulative sum equals totalWeight, which the draw
                    // never exceeds.
                    for (Map.Entry<Integer, Integer> v : ratioMap.entrySet()) {
                        Integer ratio = v.getValue();
                        Integer level = v.getKey();
                        if (inputLevel <= ratio + ratioSum) {
                            return  level;
                        }

                        ratioSum += ratio;
                    }

                    return boundLevel1;
                } else {
                    Random random = new Random();
                    // boundLevel1 is at least 2 here, so bound is at least 2 and valid for
                    // nextInt. Highest 6 gives bound 2, so levels 1 and 2 are equally likely.
                    int bound = (boundLevel1 - 1) * 2;
                    int drawn = random.nextInt(bound) + 1;
                    return Math.min(drawn, boundLevel1);
                }
            } else {
                return minLevel;
            }
        }
    }

    /**
     * Adds through getCoinValue and setCoinValue, so with no data cached the result is not kept.
     */
    public final void addCoinValue(int value) {
        setCoinValue(getCoinValue() + value);
    }

    public final void subtractCoinValue(int value) {
        setCoinValue(getCoinValue() - value);
    }

    public final List<StoneStatusBean.DataBean.StoreInfoListBean> getStoreInfoList() {
        List<StoneStatusBean.DataBean.StoreInfoListBean> storeInfoList = getDataOrEmpty().getStore_info_list();
        if (storeInfoList == null) {
            storeInfoList = new ArrayList<>();
        }

        return storeInfoList;
    }

    public final void syncRedPacketStatus() {
        StoneStatusBean.DataBean data = currentData;
        if (data != null) {
            // When the server sent no red envelope, nothing is written and the stored counters
            // keep their previous values.
            StoneStatusBean.DataBean.RedPacketPropStatusBean redEnvelop = data.getRed_envelope();
            if (redEnvelop != null) {
                RedPacketProp.setShowLastTimes(redEnvelop.getDaily_left_times());
                // The target is saved first, so the total is clamped against the new target.
                RedPacketProp.setTargetValue(redEnvelop.getTarget());
                RedPacketProp.setTotalValue(redEnvelop.getTotal());
                // The end time is converted by TimeUtils.convertUtcDate before storage, so
                // RedPacketProp.getEndTime returns the converted string.
                String endTime = redEnvelop.getEnd_time();
                String timeStr = TimeUtils.convertUtcDate(endTime);
                RedPacketProp.setEndTime(timeStr);
            }
        }
    }

    /**
     * False when no red envelope was sent, including while no data is cached.
     */
    public final boolean isRedEnvelopeEnabled() {
        StoneStatusBean.DataBean.RedPacketPropStatusBean redEnvelope = getDataOrEmpty().getRed_envelope();
        return redEnvelope != null && redEnvelope.isEnabled();
    }

    /**
     * Called by setData after the new data is stored, so board data cached in UserState overrides
     * the server's lists; a null cached list leaves the server's list in place.
     */
    public final void syncGemMineData() {
        UserState state = UserState.getInstance();
        // Cached values are applied only while a reported board is not yet confirmed by the server
        // (isStoneStatusOk false), and a negative cached total is not copied.
        if (!state.isStoneStatusOk()) {
            List<StoneStatusBean.DataBean.DogInfoListBean> dogInfo = state.getDogInfoList();
            if (dogInfo != null) {
                StoneStatusBean.DataBean data = currentData;
                if (data != null) {
                    data.setDog_info_list(dogInfo);
                }
            }

            List<StoneStatusBean.DataBean.StoreInfoListBean> storeOffInfo = state.getStoreInfoList();
            if (storeOffInfo != null) {
                StoneStatusBean.DataBean data = currentData;
                if (data != null) {
                    data.setStore_info_list(storeOffInfo);
                }
            }

            double totalDogValueMoney = state.getSavedWealthValue();
            if (totalDogValueMoney >= 0.0) {
                StoneStatusBean.DataBean data = currentData;
                if (data != null) {
                    data.setTotal_dog_value(totalDogValueMoney);
                }
            }
        }
    }
}
