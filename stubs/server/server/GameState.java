// Stands in for the game's server: the one user's state it keeps in memory, and the server's rules.
// Public fields, so tests can read and set them through GameServer.state().
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class GameState {

    // ---- rules of the server (the same for every user) ----
    public static final int CASH_RATIO = 10000;               // coins per yuan
    public static final int MAX_LEVEL = 100;
    public static final int INIT_COIN = 5000;                 // new user's gift, shown on the first login screen
    public static final int[] CHECK_IN_REWARDS = {100, 200, 300, 400, 500, 600, 1000};
    public static final double[] WITHDRAW_CASH = {0.3, 1, 5, 10, 20, 50};
    public static final int[] WITHDRAW_LEVEL = {1, 10, 15, 20, 25, 30};
    public static final int LOTTERY_DAILY = 3;
    public static final int[] LOTTERY_PRIZES = {0, 50, 100, 200, 500, 1000};
    public static final int RAIN_COIN_PER_CLICK = 20;
    public static final int RAIL_DAILY_LIMIT = 5000;
    public static final int SHARE_REWARD = 1000;
    public static final int INVITE_CODE_REWARD = 1000;
    public static final int QUIZ_NORMAL = 3, QUIZ_AD = 2, QUIZ_QUESTIONS = 5, QUIZ_COIN = 500;
    public static final int BOX_DAILY = 10, PROP_DAILY = 10, COIN_BUY_DAILY = 10, FREE_UPDATE_DAILY = 5,
            ACCELERATE_DAILY = 5, RED_ENVELOPE_DAILY = 5, RED_ENVELOPE_TARGET = 20;
    public static final int AD_WAY_TIME = 120, COIN_WAY_TIME = 60, COIN_WAY_PRICE = 100;   // seconds, coins
    public static final long OFFLINE_AFTER_MS = 5 * 60 * 1000;  // away at least this long: offline earning

    public static double levelReward(int level) {
        return 10.0 * level;
    }

    public static int coinPrice(int level) {
        return 100 * level;
    }

    public static double initPrice(int level) {
        return Math.round(100 * Math.pow(1.6, level - 1));
    }

    public static double speed(int level) {
        return Math.round(Math.pow(1.6, level - 1) * 100) / 100.0;
    }

    // ---- one user's state ----
    public String token;              // null until login
    public boolean loginRestricted;   // the WeChat account is restricted: login answers 50119
    public String userId = "";
    public String wechatCode = "";
    public String deviceId = "";
    public String userName = "";
    public int coins;
    public double wealth;             // total_dog_value
    public double generateRate;       // total_generate_rate, as reported
    public double offlineEarning;     // computed at GET user_status from the time since lastSeen
    public long lastSeen;             // epoch ms of the app's last status call; 0 before the first
    public int highestLevel = 1;
    public int rewardedLevel = 1;     // highest level whose level-up reward was given
    public boolean guideNeeded = true;
    public JsonArray stones = new JsonArray();       // dog_info_list, as reported by POST user_status
    public JsonArray storePrices = new JsonArray();  // store_info_list, as reported
    public long accelerateUntil;      // epoch ms the current acceleration ends
    public int accelerateTimesLeft;
    public List<Task> tasks = new ArrayList<>();
    public int checkInDays;
    public LocalDate lastCheckIn;
    public LocalDate checkInBegin;
    public String checkInEventId = "";
    public boolean todayDoubled;
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Credit> history = new ArrayList<>();
    public String inviteCode = "";
    public String invitedBy;
    public List<Friend> friends = new ArrayList<>();
    public int inviteRewardCoins;
    public List<String> inviteMessages = new ArrayList<>();
    public boolean shareRewarded;
    public int shares;
    public int lotterySpins;
    public int rainPlays;
    public int railToday;
    public int boxLeft, propLeft, coinBuyLeft, freeUpdateLeft;
    public int redEnvelopeLeft;
    public double redEnvelopeTotal;
    public List<Work> works = new ArrayList<>();
    public List<Surprise> surprises = new ArrayList<>();
    public int quizNormalLeft, quizAdLeft, quizPlays;
    public String quizId;
    public JsonArray quizQuestions;
    public Set<String> doubledEvents = new HashSet<>();
    public List<JsonObject> pushes = new ArrayList<>();     // {path, body} of each push call
    public List<JsonObject> events = new ArrayList<>();     // uploaded events, each with "source"
    public JsonObject autopilotTopics = new JsonObject();    // remote topics the autopilot config fetch answers
    public List<JsonObject> feedback = new ArrayList<>();
    public List<JsonObject> adRequests = new ArrayList<>(); // AdCaffe bid requests (no ads to fill them)
    public LocalDate day;
    public int eventSeq;
    public Random random = new Random();

    public static final class Task {
        public int id, action, require, finished, status = 1, rewardType = 1;
        public double rewardValue;
        public String name;
        public boolean game;

        Task(int id, String name, boolean game, int action, int require, double rewardValue) {
            this.id = id;
            this.name = name;
            this.game = game;
            this.action = action;
            this.require = require;
            this.rewardValue = rewardValue;
        }
    }

    public static final class Withdrawal {
        public String id;
        public double cash;
        public LocalDate date;
        public int status;
    }

    public static final class Credit {
        public String name;
        public long date;
        public double value;
    }

    public static final class Friend {
        public String userId, userName, inviteTime;
        public List<String> doneTasks = new ArrayList<>();   // names from Api.INVITE_TASKS
        public Set<String> rewardedTasks = new HashSet<>();
    }

    public static final class Work {
        public int id, needSeconds, remainTimes, rewardValue, status = 1;
        public String name;
        public long startedAt;

        Work(int id, String name, int needSeconds, int rewardValue) {
            this.id = id;
            this.name = name;
            this.needSeconds = needSeconds;
            this.rewardValue = rewardValue;
        }
    }

    public static final class Surprise {
        public String id;
        public int rewardValue;
    }

    /** A new user's starting state: not logged in, INIT_COIN coins, four grade-1 stones. */
    public GameState() {
        coins = INIT_COIN;
        for (int i = 0; i < 4; i++) {
            JsonObject stone = new JsonObject();
            stone.addProperty("type", 1);
            stone.addProperty("coordinate", i);
            stone.addProperty("grade", 1);
            stone.addProperty("speed", speed(1));
            stones.add(stone);
        }
        generateRate = 4 * speed(1);
        tasks.add(new Task(1, "查看任务", false, 27, 1, 100));
        tasks.add(new Task(2, "购买宝石", false, 9, 3, 200));
        tasks.add(new Task(3, "幸运转盘", false, 5, 3, 300));
        tasks.add(new Task(4, "寻宝惊喜", false, 26, 1, 200));
        tasks.add(new Task(5, "领取等级奖励", false, 20, 1, 300));
        tasks.add(new Task(6, "下载走路App", true, 0, 1, 2000));
        tasks.add(new Task(7, "下载清理App", true, 0, 1, 2000));
        for (int level = 10; level <= MAX_LEVEL; level += 10) {
            tasks.add(new Task(100 + level, "Level" + level, true, 0, level, 100 * level));
        }
        works.add(new Work(1, "商场", 300, 100));
        works.add(new Work(2, "草地", 600, 200));
        works.add(new Work(3, "公园", 1200, 400));
        works.add(new Work(4, "森林", 1800, 600));
        works.add(new Work(5, "海滩", 3600, 1200));
    }

    /** Starts a new day once per date: the daily counters return to their rules. */
    public void rollDay() {
        LocalDate today = LocalDate.now();
        if (today.equals(day)) {
            return;
        }
        day = today;
        for (Task t : tasks) {
            if (!t.game) {
                t.finished = 0;
                t.status = 1;
            }
        }
        todayDoubled = false;
        lotterySpins = LOTTERY_DAILY;
        railToday = 0;
        boxLeft = BOX_DAILY;
        propLeft = PROP_DAILY;
        coinBuyLeft = COIN_BUY_DAILY;
        freeUpdateLeft = FREE_UPDATE_DAILY;
        accelerateTimesLeft = ACCELERATE_DAILY;
        redEnvelopeLeft = RED_ENVELOPE_DAILY;
        quizNormalLeft = QUIZ_NORMAL;
        quizAdLeft = QUIZ_AD;
        for (Work w : works) {
            w.remainTimes = 3;
        }
        surprises.clear();
        for (int i = 1; i <= 3; i++) {
            Surprise s = new Surprise();
            s.id = today + "-" + i;
            s.rewardValue = 50 * i;
            surprises.add(s);
        }
    }

    public String nextEventId() {
        return "ev" + (++eventSeq);
    }

    /** Credits a reward: type 2 is wealth, any other type coins. Returns the new total of that kind. */
    public double credit(int type, double value, String name) {
        if (value != 0) {
            Credit c = new Credit();
            c.name = name;
            c.date = System.currentTimeMillis() / 1000;
            c.value = value;
            history.add(c);
        }
        if (type == 2) {
            wealth += value;
            return wealth;
        }
        coins += (int) Math.round(value);
        return coins;
    }

    public Task task(int id) {
        for (Task t : tasks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public Work work(int id) {
        for (Work w : works) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    /** Level tasks (id 100 + level) become collectable once the highest level reaches them. */
    public void updateLevelTasks() {
        for (Task t : tasks) {
            if (t.id > 100 && t.status == 1 && highestLevel >= t.require) {
                t.status = 2;
            }
        }
    }

    public int todayWithdrawTimes() {
        int n = 0;
        for (Withdrawal w : withdrawals) {
            if (w.date.equals(day)) {
                n++;
            }
        }
        return n;
    }
}
