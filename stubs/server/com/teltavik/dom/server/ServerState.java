// Stand-in for the app's backend (see StubServer): its whole state, in memory, public so that tests can read and set it.
package com.teltavik.dom.server;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServerState {
    public static class User {
        public long uid;
        public String token, udid = "", email = "", nickname, avatarColor = "#6a8fd0", deviceId = "";
        /** The picture sent by /user/set-avatar (JPEG), served at /avatar/UID.jpg; null: a plain placeholder. */
        public byte[] avatarJpeg;
        public int gender, autoSub = 1;
        public long coins, activeSeconds;
        public boolean vip, cancelPending;
        public String vipExpiry = "", monthCardUntil = "";
        /** Shelf order, most recently added first. */
        public final List<Long> shelfBooks = new ArrayList<>(), shelfComics = new ArrayList<>();
        /** The shelf of this content type (Catalog.NOVEL or COMIC). */
        public List<Long> shelf(int type) { return type == Catalog.COMIC ? shelfComics : shelfBooks; }
        /** Bought chapter ids (novel and comic chapter ids never clash: item id * 100 + number). */
        public final Set<Long> bought = new HashSet<>();
        /** Days signed in, "yyyy-MM-dd", oldest first. */
        public final List<String> signDays = new ArrayList<>();
        /** Once-a-day things done, "yyyy-MM-dd:what" (share, signVideo, cardCoins, task ids). */
        public final Set<String> daily = new HashSet<>();
        public final Map<String, Integer> dailyCounts = new HashMap<>();
        public final Set<String> limitLocks = new LinkedHashSet<>();
        public final List<Message> messages = new ArrayList<>();
        /** Last chapter read per book or comic, newest first: {content_type, content_id, chapter_id, time}. */
        public final List<Map<String, Object>> readLogs = new ArrayList<>();
        /** Coin movements, newest first: {detail, time}. */
        public final List<Map<String, Object>> ledger = new ArrayList<>();
        /** Reading-reward cycle of the day: its day, where the current cycle starts (seconds), cycles rewarded. */
        public String readDay = "";
        public int readCycleStart, readCycles, readSeconds;
    }
    public static class Comment {
        public long comment_id, book_id, comic_id, chapter_id, uid, parent_id;
        public String content, time;
    }
    public static class Message { public String title, content, date; }
    public static class GiftSent { public long uid, book_id; public int gift_id, price; public String time; }
    public static class Report { public long uid, comment_id, content_id; public int content_type; public String reasons, time; }
    public static class Feedback {
        public long id, uid;
        public String content, time, contact = "", help_name = "";
        public List<String> images = new ArrayList<>();
        public final List<Message> replies = new ArrayList<>();
    }

    public final Catalog catalog;
    /** The server's clock: a test may replace it to move to another day. */
    public Clock clock = Clock.systemDefaultZone();
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** Codes sent by /message/send-email, by email address. */
    public final Map<String, String> emailCodes = new HashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<GiftSent> gifts = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final Map<String, Integer> searchWords = new LinkedHashMap<>();
    /** Openings of the reader per content, by "content_type:content_id". */
    public final Map<String, Integer> readCounts = new HashMap<>();
    /** Records of the report-only endpoints (pay clicks and reports, failed payments, deep links, search taps, refused receipts...): path plus parameters. */
    public final List<Map<String, Object>> records = new ArrayList<>();
    private long nextId = 1000;

    public ServerState(Catalog catalog) { this.catalog = catalog; }

    public synchronized long newId() { return ++nextId; }
    public String today() { return LocalDate.now(clock).toString(); }
    public String now() { return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User user : users.values()) if (token.equals(user.token)) return user;
        return null;
    }

    public User userByUdid(String udid) {
        for (User user : users.values()) if (!user.udid.isEmpty() && user.udid.equals(udid)) return user;
        return null;
    }

    public User userByEmail(String email) {
        for (User user : users.values()) if (user.email.equalsIgnoreCase(email)) return user;
        return null;
    }

    public User newUser(String udid) {
        User user = new User();
        user.uid = newId();
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.udid = udid;
        user.nickname = "Reader " + user.uid;
        user.coins = catalog.rewards.new_user;
        users.put(user.uid, user);
        message(user, "Welcome", "Welcome to the app. Sign in every day in the task center to collect coins.");
        return user;
    }

    public void message(User user, String title, String content) {
        Message message = new Message();
        message.title = title;
        message.content = content;
        message.date = now();
        user.messages.add(0, message);
    }

    /** Whether a chapter can be read in full by this user (null = guest). */
    public boolean unlocked(User user, Catalog.Item item, int index) {
        if (!item.paid(index) || catalog.freeSection(item) != null) return true;
        if (user == null) return false;
        return user.bought.contains(item.chapterId(index)) || (user.vip && item.vip_library);
    }

    /** The locked chapters among num chapters from the given one on (num < 1: this one only). */
    public List<Integer> toBuy(User user, Catalog.Item item, int from, int num) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i < Math.min(item.chapters.size(), from + Math.max(num, 1)); i++)
            if (!unlocked(user, item, i)) list.add(i);
        return list;
    }

    /** Adds (or with a negative amount takes) coins and writes the movement in the user's ledger. */
    public void credit(User user, long amount, String what) {
        user.coins += amount;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("detail", (amount >= 0 ? "+" : "") + amount + " coins, " + what);
        entry.put("time", now());
        user.ledger.add(0, entry);
    }

    /** Consecutive days signed in up to today (or up to yesterday when not yet signed today). */
    public int signStreak(User user) {
        LocalDate day = LocalDate.now(clock);
        if (!user.signDays.contains(day.toString())) day = day.minusDays(1);
        int streak = 0;
        while (user.signDays.contains(day.toString())) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    public int signAward(int streakDay) {
        List<Integer> awards = catalog.sign_awards;
        return awards.get((Math.max(streakDay, 1) - 1) % awards.size());
    }

    public boolean doneToday(User user, String what) { return user.daily.contains(today() + ":" + what); }
    public boolean markToday(User user, String what) { return user.daily.add(today() + ":" + what); }
    public int countToday(User user, String what) { return user.dailyCounts.getOrDefault(today() + ":" + what, 0); }
    public void countUp(User user, String what) { user.dailyCounts.merge(today() + ":" + what, 1, Integer::sum); }

    /** Seconds read today (reading-reward counter). */
    public int readToday(User user) { return today().equals(user.readDay) ? user.readSeconds : 0; }

    public boolean taskDone(User user, Catalog.Task task) {
        switch (task.kind) {
            case "read": return readToday(user) >= 600;
            case "shelf": return !user.shelfBooks.isEmpty() || !user.shelfComics.isEmpty();
            case "comment":
                for (Comment comment : comments) if (comment.uid == user.uid) return true;
                return false;
            case "share": return doneToday(user, "share");
            case "video": return countToday(user, "video") > 0;
            case "card": return doneToday(user, "cardCoins");
            default: return false;
        }
    }

    /** Credits the award of each task (of this kind; null: any; the month card's coins come from /task/receive-card-coin) that is done and not yet rewarded today. Returns the coins credited. */
    public int rewardTasks(User user, String kind) {
        int total = 0;
        for (Catalog.Task task : catalog.tasks) {
            if ((kind == null || kind.equals(task.kind)) && task.award > 0 && taskDone(user, task) && markToday(user, "task" + task.task_id)) {
                credit(user, task.award, "task: " + task.title);
                total += task.award;
            }
        }
        return total;
    }

    /** Popularity: the catalogue's base figure plus shelf adds, reads and gifts held in the state. */
    public long hot(Catalog.Item item) {
        long hot = item.hot;
        for (User user : users.values()) {
            if (user.shelf(item.type).contains(item.id)) hot += 100;
            for (Map<String, Object> log : user.readLogs)
                if (Long.valueOf(item.id).equals(log.get("content_id")) && Integer.valueOf(item.type).equals(log.get("content_type"))) hot += 10;
        }
        hot += readCounts.getOrDefault(item.type + ":" + item.id, 0);
        if (item.type == Catalog.NOVEL) for (GiftSent gift : gifts) if (gift.book_id == item.id) hot += gift.price;
        return hot;
    }
}
