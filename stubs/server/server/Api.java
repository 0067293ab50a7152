// Stands in for the game's server: the answer to each call, computed from the request and the one
// user's GameState, in the {"code":0,"message":"ok","data":{...}} shape with the keys the app's beans read.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import server.GameServer.Req;
import server.GameState.Friend;
import server.GameState.Surprise;
import server.GameState.Task;
import server.GameState.Withdrawal;
import server.GameState.Work;

import static server.GameState.*;

/**
 * Builds every reply the app gets from the local game server. handle() picks a handler by stack
 * name, and api() and quiz() pick by "METHOD path". Each handler reads the JSON body, checks and
 * changes the one GameState, and wraps its answer with ok() or err(). A null return means the
 * route is not handled here.
 */
final class Api {

    /**
     * Used by tree() to turn plain Java values, arrays and lists into JSON trees.
     */
    static final Gson G = new Gson();
    static final int TOKEN_INVALID = 40000;
    /**
     * Parallel to INVITE_TASK_REWARDS: task n pays INVITE_TASK_REWARDS[n] coins. The invite pages
     * list the tasks in this order and use the same index n, so both arrays must keep the same
     * length.
     */
    static final String[] INVITE_TASKS = {"好友登录", "好友首次提现", "好友达到10级"};
    static final int[] INVITE_TASK_REWARDS = {1000, 2000, 3000};

    private Api() {
    }

    static JsonObject handle(GameState s, String stack, Req r) {
        // The day rolls over before any handler runs, so every daily counter a handler reads has
        // already been reset for today.
        s.rollDay();
        switch (stack) {
            case "api":
                return api(s, r);
            case "push":
                // Every push call is recorded with its path and body. Only the three paths checked
                // below get an ok reply; any other path returns null.
                JsonObject push = o("path", r.path, "body", r.body);
                s.pushes.add(push);
                return r.path.equals("setting") || r.path.equals("open") || r.path.equals("engagement/android")
                        ? ok(o()) : null;
            case "quiz":
                return quiz(s, r);
            case "autopilot":
                if (r.path.equals("v4/get")) {
                    return o("meta", o("code", 200), "topics", s.autopilotTopics);
                }
                if (r.path.equals("v4/submit")) {
                    // Only the submit call stores events. The get call just returns the stored
                    // topics, under a meta code of 200.
                    addEvents(s, "autopilot", r.obj());
                    return o("meta", o("code", "200"));
                }
                return null;
            case "analytics":
                addEvents(s, "analytics", r.obj());
                return ok(o());
            case "feedback":
                s.feedback.add(r.obj());
                return ok(o());
            case "adcaffe":
                // Bid requests are kept; there are no ads here, so the reply has no adResp: no fill.
                if (!r.path.equals("ad")) {
                    return null;
                }
                s.adRequests.add(r.obj());
                // An empty object is returned bare, not wrapped by ok(), so it lacks the
                // code/message envelope the other stacks use.
                return o();
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- main API (/api/)

    static JsonObject api(GameState s, Req r) {
        JsonObject b = r.obj();
        String call = r.method + " " + r.path;
        // These three calls come before the token check, so they work before login. The empty
        // default falls through to that check.
        switch (call) {
            case "POST user/login":
                return login(s, b);
            case "GET user/init_coin":
                return ok(o("reward_type", 1, "reward_value", INIT_COIN));
            case "GET config":
                return ok(config());
            default:
        }
        // Every other call needs the X-Dog-Token header to equal the token that login() issued. A
        // null token means nobody has logged in yet, so everything is refused.
        if (s.token == null || !s.token.equals(r.header("X-Dog-Token"))) {
            return err(TOKEN_INVALID, "invalid token");
        }
        // For "tasks/12/reward", seg is {"tasks","12","reward"}. The regexes below have already
        // fixed which segment holds the number, so parseInt cannot fail on these matches.
        String[] seg = r.path.split("/");
        if (call.matches("POST (tasks|game_tasks)/\\d+/reward")) {
            // seg[0] says which list the path names. taskReward() rejects a task whose game flag
            // does not match it.
            return taskReward(s, s.task(Integer.parseInt(seg[1])), seg[0].equals("game_tasks"));
        }
        if (call.matches("POST tasks/\\d+/process")) {
            Task t = s.task(Integer.parseInt(seg[1]));
            // Only daily tasks count progress here; game tasks finish by other means.
            if (t == null || t.game) {
                return err(40401, "no such task");
            }
            // Task status runs 1 (in progress), 2 (finished, reward waiting) and 3 (collected).
            // Only status 1 takes progress. Example: require 5, finished 4, add_times 3 gives
            // min(5, 7) = 5, so the status becomes 2.
            if (t.status == 1) {
                t.finished = Math.min(t.require, t.finished + i(b, "add_times", 1));
                t.status = t.finished >= t.require ? 2 : 1;
            }
            return ok(o("status", t.status, "finished_times", t.finished, "require_times", t.require));
        }
        if (call.matches("POST works/surprise/[^/]+/reward")) {
            for (Surprise sp : s.surprises) {
                if (sp.id.equals(seg[2])) {
                    // Removing during the for-each is followed at once by a return. The iterator
                    // never advances after the removal, so no ConcurrentModificationException is
                    // thrown.
                    s.surprises.remove(sp);
                    double total = s.credit(1, sp.rewardValue, "惊喜宝箱");
                    return ok(o("total_coin_value", total, "event_id", s.nextEventId(), "reward_type", 1,
                            "reward_value", sp.rewardValue));
                }
            }
            return err(40404, "no such surprise");
        }
        // This matches both "works/N", which starts a work, and "works/N/reward", which collects
        // it. seg.length tells them apart: 2 for a start, 3 for a reward.
        if (call.matches("POST works/\\d+(/reward)?")) {
            Work w = s.work(Integer.parseInt(seg[1]));
            if (w == null) {
                return err(40403, "no such work");
            }
            // A running work only becomes done (status 3) when it is looked at, so the status has
            // to be refreshed before it is checked.
            refreshWork(w);
            if (seg.length == 2) {
                // Only one work may run at a time, and the loop also sees w itself. Because w was
                // refreshed just above, a w that has finished no longer blocks.
                for (Work other : s.works) {
                    if (other.status == 2) {
                        return err(50901, "another work is going on");
                    }
                }
                if (w.status != 1 || w.remainTimes <= 0) {
                    return err(50902, "no work times left today");
                }
                w.status = 2;
                w.startedAt = System.currentTimeMillis();
                w.remainTimes--;
                return ok(o());
            }
            if (w.status != 3) {
                return err(50903, "work not finished");
            }
            // Collecting puts the work back to idle, so it can start again while remainTimes
            // lasts.
            w.status = 1;
            double total = s.credit(1, w.rewardValue, w.name);
            return ok(o("total_coin_value", total, "event_id", s.nextEventId(), "reward_type", 1,
                    "reward_value", w.rewardValue));
        }
        switch (call) {
            case "GET user_status/limit_times":
                return ok(o("last_box_times", s.boxLeft, "last_news_list_times", 0, "last_news_timer_times", 0,
                        "last_prop_times", s.propLeft, "last_coin_buy_times", s.coinBuyLeft,
                        "last_free_update_times", s.freeUpdateLeft));
            case "GET user_status": {
                // the board's rate over the time away is added to the wealth, and said once
                long now = System.currentTimeMillis();
                // Earnings count only after OFFLINE_AFTER_MS of absence. The sum is rate ×
                // milliseconds / 1000, which is the rate per second times the seconds away,
                // rounded to cents. Example: rate 2.5 and 60000 ms away gives round(15000) / 100 =
                // 150.0.
                s.offlineEarning = s.lastSeen > 0 && now - s.lastSeen >= OFFLINE_AFTER_MS
                        ? Math.round(s.generateRate * (now - s.lastSeen) / 10.0) / 100.0 : 0;
                s.wealth += s.offlineEarning;
                // Updating lastSeen here means the same time away is never paid twice. A repeat
                // call soon after gets 0.
                s.lastSeen = now;
                return ok(stoneStatus(s));
            }
            case "POST user_status":
                s.lastSeen = System.currentTimeMillis();
                return reportStatus(s, r.body);
            case "POST user_status/highest_level": {
                int level = Math.min(MAX_LEVEL, i(b, "current_highest_level", 0));
                double reward = 0;
                // Only the newly reached level pays; levels skipped in one jump pay nothing.
                // Example: rewardedLevel 5 and a report of 8 credit levelReward(8) once, and
                // levels 6 and 7 give nothing. A lower or equal report returns a reward of 0.
                if (level > s.rewardedLevel) {
                    reward = levelReward(level);
                    s.rewardedLevel = level;
                    s.credit(1, reward, "升级奖励");
                }
                // highestLevel never decreases, even if a lower level is reported.
                s.highestLevel = Math.max(s.highestLevel, level);
                s.updateLevelTasks();
                return ok(o("highest_dog_level", s.highestLevel, "event_id", s.nextEventId(), "reward_value", reward,
                        "total_coin_value", s.coins));
            }
            case "POST user_status/accelerate": {
                // Type 2 is the ad way, which is free. Otherwise the body may set the price, and
                // COIN_WAY_PRICE is the default.
                int price = i(b, "accelerate_type", 1) == 2 ? 0 : i(b, "accelerate_value", COIN_WAY_PRICE);
                if (s.accelerateTimesLeft <= 0) {
                    return err(50301, "no accelerations left today");
                }
                if (s.coins < price) {
                    return err(50302, "not enough coins");
                }
                s.coins -= price;
                s.accelerateTimesLeft--;
                long now = System.currentTimeMillis();
                // The duration follows the price, not the type, so any zero price gets
                // AD_WAY_TIME.
                int seconds = price == 0 ? AD_WAY_TIME : COIN_WAY_TIME;
                // Time stacks onto any boost still running. Example: 30 s left plus a 120 s boost
                // gives 150 s. A boost that has expired starts from now.
                s.accelerateUntil = Math.max(now, s.accelerateUntil) + seconds * 1000L;
                return ok(o("accelerate_last_time", accelerateLeft(s), "accelerate_last_times", s.accelerateTimesLeft,
                        "coin_value", s.coins));
            }
            case "GET user_status/box_prop_config":
                return ok(o("last_box_times", s.boxLeft, "last_prop_times", s.propLeft));
            case "POST v2/box/reward":
            case "POST prop/reward": {
                // The two paths share this code, and the "v2" prefix marks the box. Each one draws
                // down its own daily counter before the reward is credited from the body.
                boolean box = r.path.startsWith("v2");
                if ((box ? s.boxLeft : s.propLeft) <= 0) {
                    return err(50601, "no rewards left today");
                }
                if (box) {
                    s.boxLeft--;
                } else {
                    s.propLeft--;
                }
                return reward(s, b, box ? "宝箱奖励" : "道具奖励");
            }
            case "POST supply_box/issue": {
                JsonArray list = new JsonArray();
                for (int n = 0; n < i(b, "supply_box_count", 0); n++) {
                    // Each box in the requested count is worth half the coin price of the user's
                    // highest stone level.
                    list.add(o("reward_type", 1, "reward_value", coinPrice(s.highestLevel) / 2));
                }
                return ok(o("supply_box_count", list.size(), "reward_list", list));
            }
            case "POST supply_box/reward":
                return reward(s, b, "补给箱奖励");
            case "POST rail/reward": {
                int type = i(b, "reward_type", 1);
                double value = d(b, "reward_value");
                // Type 2 rewards skip the daily rail limit. The check uses the raw value, but
                // railToday adds the rounded one.
                if (type != 2 && s.railToday + value > RAIL_DAILY_LIMIT) {
                    return err(51201, "rail coins reached today's limit");
                }
                if (type != 2) {
                    s.railToday += (int) Math.round(value);
                }
                return reward(s, b, "矿车奖励");
            }
            case "POST reward/double": {
                String eventId = str(b, "event_id");
                // An event id may be doubled only once, because a Set's add returns false on a
                // repeat. An empty id is not recorded, so it is never refused. The quiz stack
                // shares this set.
                if (!eventId.isEmpty() && !s.doubledEvents.add(eventId)) {
                    return err(50801, "reward already doubled");
                }
                // Doubling the check-in event is what turns on today_double_status in checkIn().
                if (eventId.equals(s.checkInEventId)) {
                    s.todayDoubled = true;
                }
                return reward(s, b, "奖励翻倍");
            }
            case "POST free_update": {
                if (s.freeUpdateLeft <= 0) {
                    return err(50701, "no free upgrades left today");
                }
                s.freeUpdateLeft--;
                // The stone is raised by one level, capped at MAX_LEVEL. The body supplies the
                // current level, which defaults to 1.
                return ok(o("dog_level", Math.min(MAX_LEVEL, i(b, "dog_level", 1) + 1),
                        "last_free_update_times", s.freeUpdateLeft));
            }
            case "POST shop/item": {
                int level = i(b, "dog_level", 0);
                if (level < 1 || level > MAX_LEVEL) {
                    return err(40405, "no such stone");
                }
                if (s.coinBuyLeft <= 0) {
                    return err(50501, "no coin purchases left today");
                }
                // the store's price: the lowest coin stone (three below the highest) costs half the next one
                int price = level == s.highestLevel - 3 ? coinPrice(level + 1) / 2 : coinPrice(level);
                if (s.coins < price) {
                    return err(50502, "not enough coins");
                }
                s.coins -= price;
                s.coinBuyLeft--;
                return ok(o("dog_level", level, "coin_value", s.coins, "last_coin_buy_times", s.coinBuyLeft));
            }
            case "GET red_envelope/show":
                if (s.redEnvelopeLeft <= 0) {
                    return err(50201, "no red envelopes left today");
                }
                s.redEnvelopeLeft--;
                // case_num is echoed from the query. When it is missing, o() drops the key.
                return ok(o("daily_left_times", s.redEnvelopeLeft, "case_num", r.query.get("case_num")));
            case "POST red_envelope/reward": {
                // Each envelope pays a tenth of what is left to the target, rounded to cents.
                // Example: 20 left gives round(200) / 100 = 2.0, then 18 left gives 1.8. The total
                // keeps approaching the target without jumping past it.
                double value = Math.round((RED_ENVELOPE_TARGET - s.redEnvelopeTotal) * 10) / 100.0;
                s.redEnvelopeTotal += value;
                return ok(o("reward_value", value, "total", s.redEnvelopeTotal, "target", RED_ENVELOPE_TARGET,
                        "case_num", r.query.get("case_num")));
            }
            case "GET wallet":
                return ok(wallet(s));
            case "GET wallet/history": {
                JsonArray list = new JsonArray();
                for (GameState.Credit c : s.history) {
                    list.add(o("name", c.name, "date", c.date, "value", c.value));
                }
                // The history is stored oldest first, and reversed() lists the newest first.
                return ok(o("reward_list", reversed(list)));
            }
            case "POST wallet/cash":
                return withdraw(s, d(b, "cash_num"));
            case "GET wallet/cash/history": {
                JsonArray list = new JsonArray();
                for (Withdrawal w : s.withdrawals) {
                    // BASIC_ISO_DATE gives the day as yyyyMMdd digits, which are sent as a number.
                    list.add(o("cash_num", w.cash, "withdraw_time", Long.parseLong(w.date.format(DateTimeFormatter.BASIC_ISO_DATE)),
                            "withdraw_status", w.status, "withdraw_id", w.id));
                }
                return ok(o("withdraw_record", reversed(list)));
            }
            case "GET user/profile":
                return ok(o("head_image_url", "", "user_name", s.userName, "invite_code", s.inviteCode, "phone_id", "",
                        "wx_id", "wx" + s.userId, "qq_id", "", "is_invited", s.invitedBy == null ? 0 : 1,
                        "reward_status", s.shareRewarded ? 1 : 0, "share_reward_value", SHARE_REWARD));
            case "POST user/share":
                // Every share is counted, but coins rise only on the first. reward_value still
                // reports SHARE_REWARD on every call.
                s.shares++;
                if (!s.shareRewarded) {
                    s.shareRewarded = true;
                    s.credit(1, SHARE_REWARD, "分享奖励");
                }
                return ok(o("reward_value", SHARE_REWARD, "coin_value", s.coins));
            case "POST user/cancel":
                // The ok reply is built after GameServer.reset() returns.
                GameServer.reset();
                return ok(o());
            case "POST check_in/status_and_reward":
                return checkIn(s);
            case "GET tasks": {
                JsonArray daily = new JsonArray(), game = new JsonArray();
                for (Task t : s.tasks) {
                    // Daily and game tasks share these keys. Only daily ones add progress counts,
                    // because game tasks have none.
                    JsonObject j = o("id", t.id, "name", t.name, "reward_type", t.rewardType, "reward_value", t.rewardValue,
                            "status", t.status, "min_version_code", 0);
                    if (t.game) {
                        game.add(j);
                    } else {
                        j.addProperty("require_times", t.require);
                        j.addProperty("finished_times", t.finished);
                        daily.add(j);
                    }
                }
                return ok(o("daily_tasks", daily, "game_tasks", game));
            }
            case "POST action/download_walk":
            case "POST action/download_fastclear": {
                // Task ids 6 and 7 stand for these two download actions. Only a task still in
                // progress is marked finished; the reward is collected later through
                // tasks/N/reward.
                Task t = s.task(r.path.endsWith("walk") ? 6 : 7);
                if (t.status == 1) {
                    t.status = 2;
                }
                return ok(o("status", t.status));
            }
            case "GET prizewheel":
                return ok(o("times", s.lotterySpins));
            case "POST prizewheel/reward": {
                if (s.lotterySpins <= 0) {
                    return err(50101, "no spins left today");
                }
                s.lotterySpins--;
                // Each prize in LOTTERY_PRIZES is equally likely. A prize of 0 uses up the spin
                // without crediting anything.
                int prize = LOTTERY_PRIZES[s.random.nextInt(LOTTERY_PRIZES.length)];
                if (prize > 0) {
                    s.credit(1, prize, "幸运转盘");
                }
                return ok(o("reward_value", prize, "times", s.lotterySpins, "reward_type", 1,
                        "event_id", s.nextEventId(), "current_coin_value", s.coins));
            }
            case "POST red_packet_rain/reward": {
                // A negative click count is clamped to 0. rainPlays is counted even when the value
                // is 0.
                int value = Math.max(0, i(b, "user_click_times", 0)) * RAIN_COIN_PER_CLICK;
                s.rainPlays++;
                s.credit(1, value, "红包雨");
                return ok(o("reward_value", value, "coin_value", s.coins));
            }
            case "GET works": {
                JsonArray list = new JsonArray();
                for (Work w : s.works) {
                    refreshWork(w);
                    // The app starts a work only while remain_times > 1: it counts one more than the starts left.
                    list.add(o("id", w.id, "name", w.name, "need_work_time", w.needSeconds, "status", w.status,
                            "remain_times", w.remainTimes + 1, "reward_value", w.rewardValue, "reward_type", 1,
                            "last_time", w.status == 2 ? (int) ((System.currentTimeMillis() - w.startedAt) / 1000) : 0));
                }
                return ok(o("work_list", list));
            }
            case "GET works/surprise": {
                JsonArray list = new JsonArray();
                for (Surprise sp : s.surprises) {
                    list.add(o("surprise_id", sp.id, "reward_value", sp.rewardValue));
                }
                return ok(o("surprise_list", list));
            }
            case "GET v2/invite/info": {
                JsonArray tasks = new JsonArray();
                int total = 0;
                for (int n = 0; n < INVITE_TASKS.length; n++) {
                    tasks.add(o("task_name", INVITE_TASKS[n], "reward_type", 1, "reward_value", INVITE_TASK_REWARDS[n]));
                    total += INVITE_TASK_REWARDS[n];
                }
                // what one invited friend can bring, as the page's "total can get" shows it
                return ok(o("invite_code", s.inviteCode, "total_reward_value", total,
                        "total_reward_type", 1, "tasks", tasks));
            }
            case "GET v2/invite/reward/rule": {
                JsonArray rules = new JsonArray();
                for (int n = 0; n < INVITE_TASKS.length; n++) {
                    rules.add((n + 1) + ". " + INVITE_TASKS[n] + "，你得" + INVITE_TASK_REWARDS[n] + "金币");
                }
                return ok(o("rule", rules, "statement", "每位好友的每项任务奖励一次"));
            }
            case "GET v2/invite/friends": {
                JsonArray users = new JsonArray();
                for (Friend f : s.friends) {
                    JsonArray infos = new JsonArray();
                    for (int n = 0; n < INVITE_TASKS.length; n++) {
                        // Task status 3 means the friend did the task; 1 means not yet.
                        // user_task_id joins the friend id and the task index.
                        infos.add(o("task_name", INVITE_TASKS[n], "task_status", f.doneTasks.contains(INVITE_TASKS[n]) ? 3 : 1,
                                "user_task_id", f.userId + "-" + n));
                    }
                    users.add(o("user_id", f.userId, "user_name", f.userName, "invite_time", f.inviteTime, "task_infos", infos));
                }
                return ok(o("invite_user_nums", s.friends.size(), "total_invite_reward_coins", s.inviteRewardCoins,
                        "invited_users", users));
            }
            case "GET v2/invite/pop_up":
                // The pop-up shows only while there are no friends. It names the second withdrawal
                // amount as a whole number.
                return ok(o("display", s.friends.isEmpty(), "target_cash_value", (int) WITHDRAW_CASH[1]));
            case "GET v2/invite/reward/info": {
                if (s.inviteMessages.isEmpty()) {
                    return ok(o());
                }
                JsonArray msgs = tree(s.inviteMessages).getAsJsonArray();
                // The messages are sent once and then cleared, so the next call returns empty data
                // until invite/info/reward queues more.
                s.inviteMessages.clear();
                return ok(o("reward_msg", msgs));
            }
            case "POST invite/info/reward": {
                int sum = 0;
                for (Friend f : s.friends) {
                    for (int n = 0; n < INVITE_TASKS.length; n++) {
                        // rewardedTasks.add returns false for a task already paid, so each friend
                        // pays each finished task once, however often this is called. Example: two
                        // friends who both logged in pay 2 × 1000 = 2000.
                        if (f.doneTasks.contains(INVITE_TASKS[n]) && f.rewardedTasks.add(INVITE_TASKS[n])) {
                            sum += INVITE_TASK_REWARDS[n];
                            s.inviteMessages.add(f.userName + INVITE_TASKS[n] + "，你得" + INVITE_TASK_REWARDS[n] + "金币");
                        }
                    }
                }
                if (sum > 0) {
                    s.inviteRewardCoins += sum;
                    s.credit(1, sum, "邀请奖励");
                }
                return ok(o("reward_value", sum, "coin_value", s.coins));
            }
            case "POST invite/reward": {
                String code = str(b, "from_invite_code");
                if (s.invitedBy != null) {
                    return err(50410, "an invite code was already entered");
                }
                // Codes from login() are "IV" plus six digits, so every real code has at least 8
                // characters. The user's own code is refused.
                if (code.length() < 8 || code.equals(s.inviteCode)) {
                    return err(50411, "invalid invite code");
                }
                s.invitedBy = code;
                s.credit(1, INVITE_CODE_REWARD, "填写邀请码");
                return ok(o("reward_value", INVITE_CODE_REWARD));
            }
            default:
                return null;
        }
    }

    static JsonObject login(GameState s, JsonObject b) {
        // A missing login_info acts as an empty object, which then fails the wechat_code check.
        JsonObject info = b.has("login_info") ? b.getAsJsonObject("login_info") : new JsonObject();
        String code = str(info, "wechat_code");
        if (code.isEmpty()) {
            return err(40001, "wechat_code missing");
        }
        if (s.loginRestricted) {
            return err(50119, "wechat account restricted");
        }
        // The user is created only once; later logins keep the same id and token and just update
        // wechatCode and deviceId.
        if (s.token == null) {
            // floorMod keeps the hash between 0 and 899999 even when it is negative, so the id
            // always has six digits, from 100000 to 999999. Example: a hash of -5 gives 899995,
            // which makes the id 999995.
            s.userId = String.valueOf(100000 + Math.floorMod(code.hashCode(), 900000));
            s.token = UUID.randomUUID().toString();
            // The name takes the id's last four digits.
            s.userName = "微信用户" + s.userId.substring(2);
            s.inviteCode = "IV" + s.userId;
        }
        s.wechatCode = code;
        s.deviceId = str(info, "device_id");
        return ok(o("token", s.token, "user_info", o("head_image", "", "name", s.userName, "pig_coin_value", s.coins,
                "uid", s.userId, "withdraw_version", 1)));
    }

    static JsonObject stoneStatus(GameState s) {
        JsonArray unfinished = new JsonArray();
        boolean notRewarded = false;
        for (Task t : s.tasks) {
            // task_not_reward is true if any task, daily or game, has a reward waiting. Only daily
            // tasks still in progress are listed as unfinished.
            notRewarded |= t.status == 2;
            if (!t.game && t.status == 1) {
                unfinished.add(o("action", t.action, "task_id", t.id));
            }
        }
        // Each status call takes a new event id. stones and storePrices go in as the same
        // JsonArrays the state holds, because tree() passes them through unchanged.
        return o("task_not_reward", notRewarded, "guide_needed", s.guideNeeded, "event_id", s.nextEventId(),
                "accelerate_last_time", accelerateLeft(s), "accelerate_last_times", s.accelerateTimesLeft,
                "head_img_url", "", "coin_value", s.coins, "highest_dog_level", s.highestLevel,
                "offline_earning", s.offlineEarning, "total_dog_value", s.wealth, "total_generate_rate", s.generateRate,
                "unfinish_task_list", unfinished, "dog_info_list", s.stones, "store_info_list", s.storePrices,
                "red_envelope", o("daily_left_times", s.redEnvelopeLeft, "total", s.redEnvelopeTotal,
                        "target", RED_ENVELOPE_TARGET, "end_time", s.day.plusDays(1).toString(), "enabled", true));
    }

    /** POST user_status: the board as the app reports it; a bare array is the stone list. */
    static JsonObject reportStatus(GameState s, JsonElement body) {
        if (body.isJsonArray()) {
            s.stones = body.getAsJsonArray();
            return ok(o());
        }
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (b.has("dog_info_list")) {
            // Each field replaces the state only when present, so the app may send just the parts
            // that changed. getAsInt and getAsDouble throw if a value is not numeric.
            s.stones = b.getAsJsonArray("dog_info_list");
        }
        if (b.has("store_info_list")) {
            s.storePrices = b.getAsJsonArray("store_info_list");
        }
        if (b.has("coin_value")) {
            s.coins = b.get("coin_value").getAsInt();
        }
        if (b.has("total_dog_value")) {
            s.wealth = b.get("total_dog_value").getAsDouble();
        }
        if (b.has("total_generate_rate")) {
            s.generateRate = b.get("total_generate_rate").getAsDouble();
        }
        if (b.has("guide_needed")) {
            s.guideNeeded = b.get("guide_needed").getAsBoolean();
        }
        // The highest level is taken from the reported field and from each stone's grade. It never
        // falls below the stored level and never goes above MAX_LEVEL, and the level tasks are
        // then updated to match.
        int highest = i(b, "highest_dog_level", 0);
        for (JsonElement e : s.stones) {
            if (e.isJsonObject()) {
                highest = Math.max(highest, i(e.getAsJsonObject(), "grade", 0));
            }
        }
        s.highestLevel = Math.min(MAX_LEVEL, Math.max(s.highestLevel, highest));
        s.updateLevelTasks();
        return ok(o());
    }

    static JsonObject taskReward(GameState s, Task t, boolean game) {
        if (t == null || t.game != game) {
            return err(40401, "no such task");
        }
        if (t.status != 2) {
            // Status 3 means already collected, and status 1 means not finished; both get 50401.
            return err(50401, t.status == 3 ? "reward already collected" : "task not finished");
        }
        t.status = 3;
        // The task's own reward type and value are credited, not values from the body.
        s.credit(t.rewardType, t.rewardValue, t.name);
        return ok(o("current_coin_value", s.coins, "event_id", s.nextEventId(), "reward_value", t.rewardValue,
                "reward_type", t.rewardType));
    }

    /** Credits {reward_type, reward_value} from the body; total_coin_value is the user's coins after it. */
    static JsonObject reward(GameState s, JsonObject b, String name) {
        // The type defaults to 1 (coins) and a missing value gives 0. credit() is handed the sign
        // and amount as sent.
        int type = i(b, "reward_type", 1);
        double value = d(b, "reward_value");
        s.credit(type, value, name);
        return ok(o("total_coin_value", s.coins, "reward_value", value, "reward_type", type,
                "event_id", s.nextEventId()));
    }

    static JsonObject checkIn(GameState s) {
        double reward = 0;
        // A second call on the same day credits nothing and returns the stored event id and the
        // current streak.
        if (!s.day.equals(s.lastCheckIn)) {
            // The streak restarts on the first check-in, after a missed day, or after a full week.
            // Example: on the 8th day in a row checkInDays is 7, so it resets to 0 and then 1, and
            // the reward is CHECK_IN_REWARDS[0] again.
            if (s.lastCheckIn == null || !s.lastCheckIn.plusDays(1).equals(s.day) || s.checkInDays >= 7) {
                s.checkInDays = 0;
                s.checkInBegin = s.day;
            }
            s.checkInDays++;
            s.lastCheckIn = s.day;
            // checkInDays is between 1 and 7 here, so CHECK_IN_REWARDS must have at least 7
            // entries.
            reward = CHECK_IN_REWARDS[s.checkInDays - 1];
            s.credit(1, reward, "签到奖励");
            s.checkInEventId = s.nextEventId();
        }
        JsonArray days = new JsonArray();
        // check_in_status holds one 1 for each day checked in so far in the current streak.
        for (int n = 0; n < s.checkInDays; n++) {
            days.add(1);
        }
        return ok(o("event_id", s.checkInEventId, "begin_date", s.checkInBegin.toString(), "period", 7,
                "today_double_status", s.todayDoubled ? 1 : 0, "reward_value", reward, "reward_type", 1,
                "current_coin_value", s.coins, "check_in_status", days, "daily_rewards_config", tree(CHECK_IN_REWARDS)));
    }

    static JsonObject wallet(GameState s) {
        JsonArray list = new JsonArray();
        double target = WITHDRAW_CASH[WITHDRAW_CASH.length - 1];
        // The loop runs from the largest amount down to the smallest. target is overwritten on
        // each amount that is open and not yet reached, so it ends as the smallest such amount. If
        // the coins reach every open amount, target stays the largest.
        for (int n = WITHDRAW_CASH.length - 1; n >= 0; n--) {
            // Amount 0 is the new-user amount. It stays open only until a withdrawal of that
            // amount exists, and its count is 1 because it can be taken once.
            boolean open = n != 0 || !newUserCashTaken(s);
            list.add(o("cash", WITHDRAW_CASH[n], "status", open ? 1 : 0, "count", n == 0 ? 1 : 0,
                    "restrict_level", WITHDRAW_LEVEL[n]));
            // the red-packet-rain target: the smallest open amount the coins do not reach yet
            if (open && WITHDRAW_CASH[n] * CASH_RATIO > s.coins) {
                target = WITHDRAW_CASH[n];
            }
        }
        return o("current_pig_coin", s.coins, "red_packet", (double) s.coins / CASH_RATIO,
                "today_withdraw_times", s.todayWithdrawTimes(), "target_cash_value", target,
                "withdraw_config", reversed(list));
    }

    static boolean newUserCashTaken(GameState s) {
        for (Withdrawal w : s.withdrawals) {
            if (w.cash == WITHDRAW_CASH[0]) {
                return true;
            }
        }
        return false;
    }

    static JsonObject withdraw(GameState s, double cash) {
        int n = 0;
        // The amount must match a configured value within 1e-6. n == WITHDRAW_CASH.length means
        // nothing matched.
        while (n < WITHDRAW_CASH.length && Math.abs(WITHDRAW_CASH[n] - cash) > 1e-6) {
            n++;
        }
        // The checks run in this order: a valid amount, the new-user amount not taken yet, one
        // withdrawal a day, the stone level, and enough coins. Every failure uses code 50707 with
        // its own message.
        if (n == WITHDRAW_CASH.length || (n == 0 && newUserCashTaken(s))) {
            return err(50707, "this amount cannot be withdrawn");
        }
        if (s.todayWithdrawTimes() > 0) {
            return err(50707, "one withdrawal a day");
        }
        if (s.highestLevel < WITHDRAW_LEVEL[n]) {
            return err(50707, "stone level too low");
        }
        // Example: with a CASH_RATIO of 10000, a cash amount of 0.3 costs round(3000.0) = 3000
        // coins, which are taken through a negative credit.
        int coins = (int) Math.round(WITHDRAW_CASH[n] * CASH_RATIO);
        if (s.coins < coins) {
            return err(50707, "not enough coins");
        }
        s.credit(1, -coins, "提现" + WITHDRAW_CASH[n] + "元");
        Withdrawal w = new Withdrawal();
        // The id reuses the event counter, so it does not repeat any other event id.
        w.id = "w" + s.nextEventId();
        w.cash = WITHDRAW_CASH[n];
        w.date = s.day;
        w.status = 1;
        s.withdrawals.add(w);
        return ok(o("cash_num", w.cash, "withdraw_id", w.id, "bonus_coin_value", 0, "current_coin_value", s.coins));
    }

    static void refreshWork(Work w) {
        // A running work becomes done once needSeconds have passed since startedAt, so the status
        // changes only when this is called.
        if (w.status == 2 && System.currentTimeMillis() - w.startedAt >= w.needSeconds * 1000L) {
            w.status = 3;
        }
    }

    static int accelerateLeft(GameState s) {
        // Whole seconds left on the boost. Integer division floors, and a boost that has ended
        // gives 0.
        return (int) Math.max(0, (s.accelerateUntil - System.currentTimeMillis()) / 1000);
    }

    static JsonObject config() {
        JsonArray levels = new JsonArray();
        // The per-level table runs from 1 to MAX_LEVEL, built from the same price and reward
        // functions the handlers use. The recycle price is half the initial price.
        for (int l = 1; l <= MAX_LEVEL; l++) {
            levels.add(o("level", l, "name", "宝石" + l, "generate_speed", speed(l), "init_dog_price", initPrice(l),
                    "reward_coin_value", levelReward(l), "increase_ratio", 1.1, "coin_price", coinPrice(l),
                    "recycle_price", initPrice(l) / 2));
        }
        return o("rail", o("coin_daily_limit", RAIL_DAILY_LIMIT, "switch", true, "interval_seconds_list", tree(new int[]{5, 10, 15}),
                        "coin", o("weight", 1, "big_reward", o("switch", true, "value", 500.0, "interval", 10),
                                "reward_list", arr(o("weight", 90, "dialog_type", 0, "min_value", 10.0, "max_value", 50.0),
                                        o("weight", 1, "dialog_type", 1, "min_value", 50.0, "max_value", 100.0),
                                        o("weight", 9, "dialog_type", 2, "min_value", 20.0, "max_value", 80.0))),
                        "wealth", o("weight", 1, "base_level", 1, "ratio_list", tree(new double[]{0.1, 0.2, 0.3})),
                        "decrease_rule", arr(o("max_value", 1000, "ratio", 1.0), o("max_value", RAIL_DAILY_LIMIT, "ratio", 0.5))),
                "prop_rules", o("interval_time", 60, "daily_times", PROP_DAILY, "coin_probability", 0.5, "min_coin", 10,
                        "max_coin", 100, "num_of_same_time", 1),
                "box_rules", o("time_switch", true, "time_interval", 120, "daily_times", BOX_DAILY, "coin_probability", 0.5,
                        "min_coin", 10, "max_coin", 100, "num_of_same_time", 1, "reward_value_level", 1),
                "ad_times", o("ad_show_times", 10, "ad_click_times", 3),
                "cash_ratio", CASH_RATIO,
                "lottery_rules", o("need_to_watch_ad_video_times", arr(1)),
                "free_update_rules", o("probability", 0.1),
                "accelerate", o("ad_way_time", AD_WAY_TIME, "daily_times", ACCELERATE_DAILY,
                        "coin_way", o("time", COIN_WAY_TIME, "price", COIN_WAY_PRICE)),
                "invite_pop_msg", o("reward_value", INVITE_TASK_REWARDS[0], "reward_type", 1),
                "invite_share_msg", "我在玩宝石矿，填我的邀请码%s领金币",
                "dog_level_list", levels);
    }

    // ---------------------------------------------------------------- quiz (/quiz/)

    static JsonObject quiz(GameState s, Req r) {
        // The quiz stack sends the token under a header whose name the config holds.
        if (s.token == null || !r.hasHeaderValue(s.token)) {
            return err(TOKEN_INVALID, "invalid token");
        }
        JsonObject b = r.obj();
        switch (r.method + " " + r.path) {
            case "GET status":
                return ok(o("enabled", true, "max_normal_times", QUIZ_NORMAL, "left_normal_times", s.quizNormalLeft,
                        "max_ad_times", QUIZ_AD, "left_ad_times", s.quizAdLeft, "period_msg", "00:00-24:00",
                        "share_msg", "答题赢金币，我的邀请码" + s.inviteCode, "amount", s.quizPlays,
                        "reward_list", arr(o("reward_type", 1, "reward_value", QUIZ_COIN))));
            case "POST start": {
                // Normal plays are used before ad plays. quizPlays counts every start.
                if (s.quizNormalLeft > 0) {
                    s.quizNormalLeft--;
                } else if (s.quizAdLeft > 0) {
                    s.quizAdLeft--;
                } else {
                    return err(50001, "no quiz plays left today");
                }
                s.quizPlays++;
                s.quizId = "q" + s.nextEventId();
                s.quizQuestions = new JsonArray();
                for (int n = 0; n < QUIZ_QUESTIONS; n++) {
                    // Each question adds two numbers from 1 to 20. The four options are
                    // consecutive values, and shift sets where the sum falls among them. Example:
                    // sum 15 with shift 2 gives 13, 14, 15, 16 before shuffling.
                    int x = 1 + s.random.nextInt(20), y = 1 + s.random.nextInt(20);
                    List<String> options = new ArrayList<>();
                    int shift = s.random.nextInt(4);
                    for (int k = 0; k < 4; k++) {
                        options.add(String.valueOf(x + y + k - shift));
                    }
                    Collections.shuffle(options, s.random);
                    // Each question carries its answer. Question ids join the quiz id and a number
                    // that starts at 1.
                    s.quizQuestions.add(o("question_id", s.quizId + "-" + (n + 1), "body", x + " + " + y + " = ?",
                            "options", tree(options), "answer", String.valueOf(x + y), "index", n + 1));
                }
                return ok(o("quiz_id", s.quizId, "questions", s.quizQuestions));
            }
            case "POST reward": {
                if (s.quizId == null || !s.quizId.equals(str(b, "quiz_id"))) {
                    return err(50002, "unknown quiz");
                }
                // Progress is clamped to 0..total and pays in proportion, rounded down. Example:
                // with QUIZ_COIN at 100 and 3 of 5 answered, 300 / 5 = 60.
                int total = s.quizQuestions.size();
                int progress = Math.max(0, Math.min(total, i(b, "progress", 0)));
                int coins = QUIZ_COIN * progress / total;
                // Clearing quizId makes the reward payable once per started quiz; a second call
                // gets "unknown quiz".
                s.quizId = null;
                s.credit(1, coins, "答题奖励");
                return ok(o("reward_list", arr(o("reward_type", 1, "reward_value", coins, "event_id", s.nextEventId())),
                        "surprise_reward_list", arr(), "success", progress == total));
            }
            case "POST reward/double": {
                String eventId = str(b, "event_id");
                // Uses the same doubledEvents set as the main API's reward/double, so an event
                // doubled in one cannot be doubled in the other.
                if (!eventId.isEmpty() && !s.doubledEvents.add(eventId)) {
                    return err(50801, "reward already doubled");
                }
                int type = i(b, "reward_type", 1);
                double value = d(b, "reward_value");
                s.credit(type, value, "答题奖励翻倍");
                return ok(o("reward_type", type, "reward_value", value));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- events, pages

    static void addEvents(GameState s, String source, JsonObject body) {
        if (body.has("events") && body.get("events").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("events")) {
                // Events that are not objects are wrapped as {"event": value}. Each event is
                // tagged with the stack it came from and added to s.events.
                JsonObject event = e.isJsonObject() ? e.getAsJsonObject() : o("event", e);
                event.addProperty("source", source);
                s.events.add(event);
            }
        }
    }

    static String page(String name) {
        String title;
        // Only these four names have a page; any other name returns null.
        switch (name) {
            case "terms.html":
                title = "用户协议";
                break;
            case "privacy.html":
                title = "隐私政策";
                break;
            case "cancel.html":
                title = "注销须知";
                break;
            case "feedback":
                title = "意见反馈";
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + title + "（本地服务器）</p></body></html>";
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject ok(JsonObject data) {
        JsonObject reply = o("code", 0, "message", "ok");
        reply.add("data", data);
        return reply;
    }

    static JsonObject err(int code, String message) {
        return o("code", code, "message", message);
    }

    /**
     * The arguments alternate a String key and a value, so an odd count would index past the end.
     * A null value leaves its key out of the object.
     */
    static JsonObject o(Object... kv) {
        JsonObject obj = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            if (kv[n + 1] != null) {
                obj.add((String) kv[n], tree(kv[n + 1]));
            }
        }
        return obj;
    }

    static JsonArray arr(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(tree(item));
        }
        return array;
    }

    static JsonElement tree(Object value) {
        // A JsonElement is used as it is, not copied; any other value is converted by Gson.
        return value instanceof JsonElement ? (JsonElement) value : G.toJsonTree(value);
    }

    /**
     * Builds a new array in reverse order. The elements themselves are shared, not copied.
     */
    static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int n = list.size() - 1; n >= 0; n--) {
            out.add(list.get(n));
        }
        return out;
    }

    static int i(JsonObject b, String key, int def) {
        // A missing or non-primitive value gives the default. Gson's getAsInt reads a numeric
        // string such as "3" and throws on any other string.
        return b.has(key) && b.get(key).isJsonPrimitive() ? b.get(key).getAsInt() : def;
    }

    static double d(JsonObject b, String key) {
        return b.has(key) && b.get(key).isJsonPrimitive() ? b.get(key).getAsDouble() : 0;
    }

    static String str(JsonObject b, String key) {
        // A missing or non-primitive value gives an empty string, so callers check isEmpty()
        // instead of null.
        return b.has(key) && b.get(key).isJsonPrimitive() ? b.get(key).getAsString() : "";
    }
}
