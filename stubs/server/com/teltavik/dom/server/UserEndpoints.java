// Stand-in for the app's backend (see StubServer): start-up, account, tasks and sign-in, messages, feedback, ads, payments.
package com.teltavik.dom.server;

import com.teltavik.dom.server.ServerState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.teltavik.dom.server.StubServer.BAD_REQUEST;
import static com.teltavik.dom.server.StubServer.image;
import static com.teltavik.dom.server.StubServer.map;
import static com.teltavik.dom.server.StubServer.page;
import static com.teltavik.dom.server.StubServer.refuse;

final class UserEndpoints {
    private static final Random RANDOM = new Random();

    private UserEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> e) {
        // ---- start-up and device ----
        e.put("/service/check-setting", r -> {
            Map<String, Object> protocols = map();
            for (String name : new String[]{"notify", "privacy", "logoff", "user", "vip_service"}) protocols.put(name, r.base + "/site/" + name);
            return map("facebook_award", "", "clear_deeplink", false, "is_up", false, "online_service", "",
                    "read_circle_time", r.state.catalog.rewards.read_cycle,
                    "start_page", intent(0, "", "", 0, "", 1),
                    "version_update", map("status", 0, "msg", "", "url", ""),
                    "system_setting", map("check_status", 0, "email_login_switch", 1, "currencyUnit", "Coins", "subUnit", "Coins",
                            "novel_reward_switch", 1, "site_type", List.of("1", "2")),
                    "switch_info", map("vip_switch", 1, "recharge_switch", 1, "unit_switch", 1),
                    "ad_status_setting", map("chapter_read_bottom", 0, "chapter_read_end", 0, "book_read_gap", 0),
                    "protocol_list", protocols);
        });
        e.put("/book/init-data", r -> { // the book to open after an invite: the last one read, else the top pick
            User user = r.user;
            if (user != null && !user.readLogs.isEmpty()) {
                Map<String, Object> log = user.readLogs.get(0);
                boolean comic = Integer.valueOf(Catalog.COMIC).equals(log.get("content_type"));
                Catalog.Item item = r.state.catalog.item(comic ? Catalog.COMIC : Catalog.NOVEL, (Long) log.get("content_id"));
                long chapterId = (Long) log.get("chapter_id");
                return map("type", comic ? 2 : 1, comic ? "comic" : "book", map(comic ? "comic_id" : "book_id", item.id,
                        "chapter_id", chapterId, "display_order", Math.max(item.indexOf(chapterId), 0)));
            }
            Catalog.Item item = ContentEndpoints.sectionItems(r.state, r.state.catalog.sections.get(0)).get(0);
            return map("type", 1, "book", map("book_id", item.id, "chapter_id", item.chapterId(0), "display_order", 0));
        });
        e.put("/service/report-active", r -> { // a book id pasted in the clipboard text opens that book
            String copy = r.str("copy");
            long bookId = 0;
            for (String word : copy.split("\\D+"))
                if (!word.isEmpty() && word.length() < 10 && r.state.catalog.item(Catalog.NOVEL, Long.parseLong(word)) != null) bookId = Long.parseLong(word);
            return map("book_id", bookId, "copy", copy);
        });
        e.put("/service/deeplink-callback", r -> record(r));
        e.put("/user/sync-device", r -> {
            r.me().deviceId = r.needStr("device_id");
            return map();
        });
        e.put("/user/up-active-time", r -> {
            r.me().activeSeconds += Math.max(0, r.need("active_time"));
            return map();
        });
        e.put("/book-tag/pop-list", r -> { // a welcome pop-up until something is on the shelf; a task icon until signed in today
            List<Object> pops = new ArrayList<>();
            User user = r.user;
            Catalog.Item top = ContentEndpoints.sectionItems(r.state, r.state.catalog.sections.get(0)).get(0);
            if (user == null || (user.shelfBooks.isEmpty() && user.shelfComics.isEmpty()))
                pops.add(map("type", 1, "image", image(r, top.color, 600, 800), "title", "Start with " + top.name, "desc", top.description,
                        "skip_type", 1, "skip_content", String.valueOf(top.id), "content_type", 1));
            if (user != null && !user.signDays.contains(r.state.today()))
                pops.add(map("type", 2, "image", image(r, "#e0a020", 120, 120), "title", "Sign in today", "desc", "",
                        "skip_type", 15, "skip_content", "", "content_type", 1));
            return map("pop_list", pops);
        });

        // ---- account ----
        e.put("/user/device-login", r -> {
            String udid = r.needStr("udid");
            User user = r.state.userByUdid(udid);
            boolean isNew = user == null;
            if (isNew) user = r.state.newUser(udid);
            return login(user, isNew);
        });
        e.put("/message/send-email", r -> {
            String email = email(r);
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            r.state.emailCodes.put(email, code);
            System.out.println("Stand-in mail to " + email + ": your code is " + code); // no mail goes out: read it here
            return map();
        });
        e.put("/user/email-login", r -> {
            String email = checkCode(r);
            User user = r.state.userByEmail(email);
            boolean isNew = user == null;
            if (isNew) {
                user = r.state.newUser("");
                user.email = email;
            }
            return login(user, isNew);
        });
        e.put("/user/bind-email", r -> {
            User me = r.me();
            String email = checkCode(r);
            User other = r.state.userByEmail(email);
            if (other != null && other != me) throw refuse(BAD_REQUEST, "This email belongs to another account");
            me.email = email;
            return map();
        });
        for (String service : new String[]{"facebook", "google", "line"}) {
            StubServer.Endpoint cannotVerify = r -> {
                r.needStr("access_token");
                throw refuse(BAD_REQUEST, "Sign-in with " + service + " cannot be verified by this server");
            };
            e.put("/user/" + service + "-login", cannotVerify);
            e.put("/user/" + service + "-bind", cannotVerify);
        }
        e.put("/user/set-gender", r -> {
            long gender = r.need("gender");
            if (gender != 1 && gender != 2) throw refuse(BAD_REQUEST, "gender must be 1 or 2");
            r.me().gender = (int) gender;
            return map();
        });
        e.put("/user/set-nickname", r -> {
            String nickname = r.needStr("nickname");
            if (nickname.length() < 2 || nickname.length() > 12) throw refuse(BAD_REQUEST, "A nickname has 2 to 12 characters");
            r.me().nickname = nickname;
            return map();
        });
        e.put("/user/set-avatar", r -> {
            User me = r.me();
            byte[] jpeg;
            try {
                jpeg = Base64.getMimeDecoder().decode(r.needStr("avatar").replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException ex) {
                throw refuse(BAD_REQUEST, "avatar must be base64");
            }
            if (jpeg.length < 4 || (jpeg[0] & 255) != 0xFF || (jpeg[1] & 255) != 0xD8) throw refuse(BAD_REQUEST, "avatar must be a JPEG picture");
            if (jpeg.length > 512 * 1024) throw refuse(BAD_REQUEST, "The picture is too large");
            me.avatarJpeg = jpeg;
            return map("avatar", avatar(r, me));
        });
        e.put("/user/info-index", r -> {
            User me = r.me();
            String gender = me.gender == 1 ? "Male" : me.gender == 2 ? "Female" : "Not set";
            return map("panel_list", List.of(
                    List.of(row(r, "Avatar", "", 30, "", avatar(r, me)), row(r, "Nickname", me.nickname, 31, me.nickname, ""),
                            row(r, "Gender", gender, 32, String.valueOf(me.gender), ""), row(r, "User ID", String.valueOf(me.uid), 0, "", "")),
                    List.of(row(r, "Email", me.email.isEmpty() ? "Not bound" : me.email, me.email.isEmpty() ? 33 : 0, me.email, ""),
                            row(r, "Google", "Not bound", 34, "", ""), row(r, "Facebook", "Not bound", 35, "", "")),
                    List.of(row(r, "Delete account", me.cancelPending ? "Pending" : "", 36, "", ""))));
        });
        e.put("/service/about", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> contact : r.state.catalog.about)
                list.add(row(r, contact.get("title"), contact.get("desc"), Integer.parseInt(contact.get("skip_type")), contact.get("skip_content"), ""));
            return map("list", list);
        });
        e.put("/pay/gold-detail", r -> page(r.num("unit", 1) == 1 ? r.me().ledger : List.of(), r, 10));
        e.put("/reward/history", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>();
            for (int i = r.state.gifts.size() - 1; i >= 0; i--) {
                ServerState.GiftSent gift = r.state.gifts.get(i);
                if (gift.uid == me.uid)
                    list.add(map("detail", ContentEndpoints.gift(r, gift.gift_id).title + " for " + r.state.catalog.item(Catalog.NOVEL, gift.book_id).name
                            + ", -" + gift.price + " coins", "time", gift.time));
            }
            return page(list, r, 10);
        });
        e.put("/user/index", r -> userInfo(r, r.user));
        e.put("/user/auto-sub", r -> {
            User me = r.me();
            me.autoSub = 1 - me.autoSub;
            return map("auto_sub", me.autoSub);
        });
        e.put("/cancel/index", r -> map("status", r.me().cancelPending ? 1 : 0, "title", "Delete account",
                "notice", "Deleting your account cannot be undone after seven days.",
                "list", List.of(map("title", "Your coins are lost", "desc", "Coins left on the account (" + r.me().coins + ") cannot be refunded."),
                        map("title", "Your shelf is cleared", "desc", "Books, comments and reading history are deleted."),
                        map("title", "Seven days to change your mind", "desc", "Log in again within seven days to keep the account.")),
                "accept_protocol", r.base + "/site/logoff", "accept_title", "I have read the account deletion notice",
                "give_up_title", "Keep my account", "give_up_desc", "Your account is safe and nothing will be deleted."));
        e.put("/cancel/cancel-account", r -> {
            User me = r.me();
            if (me.cancelPending) throw refuse(BAD_REQUEST, "Deletion is already pending");
            me.cancelPending = true;
            return map();
        });
        e.put("/cancel/recall-cancel", r -> {
            User me = r.me();
            if (!me.cancelPending) throw refuse(BAD_REQUEST, "No deletion is pending");
            me.cancelPending = false;
            return map();
        });

        // ---- tasks, sign-in, reading rewards, ads ----
        e.put("/task/center", r -> {
            User me = r.me();
            r.state.rewardTasks(me, null);
            boolean signed = me.signDays.contains(r.state.today());
            int streak = r.state.signStreak(me);
            List<Object> calendar = new ArrayList<>();
            int cycleDone = streak == 0 ? 0 : (streak - 1) % 7 + 1; // days done in the current week of the streak
            if (!signed && cycleDone == 7) cycleDone = 0;
            for (int day = 1; day <= 7; day++)
                calendar.add(map("days", day, "sign_status", day <= cycleDone ? 1 : 0, "icon_type", day == 7 ? 1 : 0,
                        "award", "+" + r.state.signAward(streak - cycleDone + day)));
            List<Object> tasks = new ArrayList<>();
            for (Catalog.Task task : r.state.catalog.tasks)
                tasks.add(map("task_id", task.task_id, "task_label", task.title, "task_award", "+" + task.award + " Coins", "task_desc", task.desc,
                        "task_state", r.state.taskDone(me, task) ? 1 : 0, "title", task.title,
                        "skip_type", task.skip_type, "skip_content", task.skip_content, "content_type", 1));
            return map("sign_info", map("sign_status", signed ? 1 : 0,
                            "tomorrow_award", "Tomorrow +" + r.state.signAward(signed ? streak + 1 : streak + 2) + " Coins",
                            "silverRemain", String.valueOf(me.coins), "title", "Coins", "days", streak),
                    "sign_calendar", calendar,
                    "task_menu", List.of(map("task_title", "Daily tasks", "sub_title", "Done tasks pay their coins when you open this page", "task_list", tasks)),
                    "share_menu", "", "share_url", r.base + "/site/share");
        });
        e.put("/welfare/sign", r -> {
            User me = r.me();
            String today = r.state.today();
            if (me.signDays.contains(today)) throw refuse(BAD_REQUEST, "You have already signed in today");
            me.signDays.add(today);
            int streak = r.state.signStreak(me), award = r.state.signAward(streak);
            r.state.credit(me, award, "sign-in day " + streak);
            return map("sign_award", "+" + award + " Coins", "sub_award", "Signed in " + streak + (streak == 1 ? " day" : " days") + " in a row",
                    "button", "Watch a video for +" + r.state.catalog.rewards.sign_video + " Coins", "days", streak);
        });
        e.put("/task/sign-video", r -> {
            User me = r.me();
            if (!me.signDays.contains(r.state.today())) throw refuse(BAD_REQUEST, "Sign in first");
            if (!r.state.markToday(me, "signVideo")) throw refuse(BAD_REQUEST, "The sign-in bonus was already collected today");
            r.state.credit(me, r.state.catalog.rewards.sign_video, "sign-in video");
            return map("tips", "+" + r.state.catalog.rewards.sign_video + " Coins");
        });
        e.put("/task/video-back", r -> {
            User me = r.me();
            Catalog.Rewards rewards = r.state.catalog.rewards;
            if (r.state.countToday(me, "video") >= rewards.video_daily) throw refuse(BAD_REQUEST, "No more video rewards today");
            r.state.countUp(me, "video");
            r.state.credit(me, rewards.video, "video");
            return map("tips", "+" + rewards.video + " Coins");
        });
        e.put("/task/receive-card-coin", r -> {
            User me = r.me();
            r.need("task_id");
            Catalog.Goods card = r.state.catalog.card_goods.get(0);
            if (me.monthCardUntil.compareTo(r.state.today()) < 0) throw refuse(BAD_REQUEST, "You have no active month card");
            if (!r.state.markToday(me, "cardCoins")) throw refuse(BAD_REQUEST, "Today's coins were already collected");
            r.state.credit(me, card.daily, "month card");
            return map("msg", "+" + card.daily + " Coins");
        });
        e.put("/read-welfare/timing-reward", r -> {
            User me = r.me();
            Catalog.Rewards rewards = r.state.catalog.rewards;
            String today = r.state.today();
            if (!today.equals(me.readDay)) {
                me.readDay = today;
                me.readCycleStart = me.readCycles = me.readSeconds = 0;
            }
            long position = Math.max(me.readCycleStart, Math.min(r.num("read_time", me.readSeconds), me.readCycleStart + rewards.read_cycle));
            me.readSeconds = (int) Math.max(me.readSeconds, position);
            if (position >= me.readCycleStart + rewards.read_cycle) { // a cycle completed
                if (me.readCycles < rewards.read_daily) r.state.credit(me, rewards.read_award, "reading reward");
                me.readCycles++;
                me.readCycleStart += rewards.read_cycle;
            }
            return map("start", me.readSeconds, "read_interval", rewards.read_idle, "award", me.readCycles < rewards.read_daily ? rewards.read_award : 0,
                    "task_time", me.readCycleStart + rewards.read_cycle, "currency", "Coins", "up_task_time", me.readCycleStart);
        });
        e.put("/read-welfare/timing-reward-rule", r -> {
            Catalog.Rewards rewards = r.state.catalog.rewards;
            return map("title", "Reading rewards", "rule", "Every " + rewards.read_cycle / 60 + " minutes of reading earns " + rewards.read_award
                    + " coins, up to " + rewards.read_daily + " times a day. Reading stops counting after " + rewards.read_idle + " seconds without a page turn.");
        });
        e.put("/advert/video-check", r -> { // no ad network here: a rewarded-video slot that the ads stand-in "plays"
            long position = r.num("position", 0);
            return map("advert_id", String.valueOf(position), "ad_type", 1, "ad_android_key", "Rewarded_Android",
                    "image", "", "title", "", "skip_type", 0, "skip_content", "", "content_type", 0);
        });
        e.put("/advert/video-callback", r -> {
            record(r);
            return map("advert_id", r.needStr("type"));
        });

        // ---- messages and feedback ----
        e.put("/user/new-message", r -> page(r.me().messages, r, 10));
        e.put("/feedback/help-list", r -> map("help_list", r.state.catalog.help));
        e.put("/feedback/post", r -> {
            User me = r.me();
            ServerState.Feedback feedback = new ServerState.Feedback();
            feedback.id = r.state.newId();
            feedback.uid = me.uid;
            feedback.content = r.needStr("content");
            feedback.contact = r.str("contact");
            feedback.help_name = r.str("help_name");
            feedback.time = r.state.now();
            ServerState.Message reply = new ServerState.Message();
            reply.title = "Feedback";
            reply.content = "Thank you for your feedback" + (feedback.help_name.isEmpty() ? "" : " about " + feedback.help_name) + ". We read every message and will answer within two working days.";
            reply.date = feedback.time;
            feedback.replies.add(reply);
            r.state.feedback.add(feedback);
            r.state.message(me, "Feedback received", reply.content);
            return feedbackItem(feedback);
        });
        e.put("/answer/reply-list", r -> {
            ServerState.Feedback feedback = feedback(r, r.need("feedback_id"));
            List<Object> list = new ArrayList<>();
            for (ServerState.Message reply : feedback.replies) list.add(map("id", feedback.id, "content", reply.content, "avatar", "", "created_at", reply.date, "images", List.of()));
            Map<String, Object> page = page(list, r, 10);
            page.put("feedback", feedbackItem(feedback));
            return page;
        });

        // ---- payments: no Play receipt can be verified here, so nothing is ever granted ----
        e.put("/pay/center", r -> map("items", goodsList(r, r.state.catalog.goods, "#f0a030"),
                "about", List.of("Coins unlock paid chapters and send gifts.", "Coins do not expire.", "Questions###" + r.base + "/site/user"),
                "cardCenter", map("title", "Month card")));
        e.put("/pay/baoyue-center", r -> {
            User user = r.user;
            return map("user", map("nickname", user == null ? "Guest" : user.nickname, "avatar", user == null ? "" : avatar(r, user),
                            "baoyue_status", user != null && user.vip ? 1 : 0,
                            "vip_desc", user != null && user.vip ? "VIP member" : "Not a VIP member yet", "expiry_date", user == null ? "" : user.vipExpiry,
                            "vip_library", "VIP library", "vip_library_desc", "Read every book in the VIP library for free"),
                    "list", goodsList(r, r.state.catalog.vip_goods, "#c89a30"),
                    "about", List.of("VIP renews every period until you cancel it in Google Play.", "VIP service###" + r.base + "/site/vip_service"));
        });
        e.put("/pay/card-center", r -> {
            User user = r.user;
            Catalog.Goods card = r.state.catalog.card_goods.get(0);
            boolean active = user != null && user.monthCardUntil.compareTo(r.state.today()) >= 0;
            return map("items", goodsList(r, r.state.catalog.card_goods, "#3a8a6a"),
                    "about", List.of("The month card gives coins at once and more coins every day."),
                    "user", map("avatar", user == null ? "" : avatar(r, user), "nickname", user == null ? "Guest" : user.nickname,
                            "receive", map("desc", active ? "Until " + user.monthCardUntil : "No month card", "icon", image(r, "#e0a020", 60, 60),
                                    "num", active ? card.daily : 0)));
        });
        e.put("/pay/limit-check", r -> {
            Catalog.Goods goods = goods(r);
            if (goods.is_limit) r.me().limitLocks.add(goods.goods_id);
            return map();
        });
        e.put("/pay/destroy-limit", r -> {
            User me = r.me();
            for (String id : r.needStr("goods_id").split(",")) me.limitLocks.remove(id.trim());
            return map();
        });
        e.put("/pay/click", r -> {
            goods(r);
            return record(r);
        });
        e.put("/report/pay", UserEndpoints::record);
        e.put("/pay/pay-data-return", UserEndpoints::record);
        e.put("/pay/google-pay", r -> {
            r.me();
            r.needStr("productId");
            r.needStr("productToken");
            record(r);
            throw refuse(403, "The purchase cannot be verified by this server");
        });
        e.put("/pay/google-pay-renew", r -> {
            r.needStr("receipts");
            record(r);
            return map("need_refresh", 0, "need_retry", 0);
        });
        e.put("/pay/cancel-popup", r -> {
            List<Object> options = new ArrayList<>();
            for (Catalog.Reason reason : r.state.catalog.cancel_pay_reasons)
                options.add(map("reason_type", reason.reason_type, "reason", reason.reason, "title", reason.reason));
            return map("title", "Why did you stop the payment?", "options", options);
        });
        e.put("/pay/report-order", r -> { // completed web orders to report: there is no web payment here
            r.me();
            return map("list", List.of());
        });
    }

    static Map<String, Object> intent(int type, String image, String title, int skipType, String skipContent, int contentType) {
        return map("type", type, "image", image, "title", title, "desc", "", "skip_type", skipType, "skip_content", skipContent, "content_type", contentType);
    }

    static Map<String, Object> login(User user, boolean isNew) {
        return map("user_token", user.token, "uid", String.valueOf(user.uid), "auto_sub", user.autoSub, "is_new", isNew ? 1 : 0);
    }

    private static String email(StubServer.Req r) {
        String email = r.needStr("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse(BAD_REQUEST, "Please enter a valid email address");
        return email;
    }

    private static String checkCode(StubServer.Req r) {
        String email = email(r), code = r.needStr("code");
        if (!code.equals(r.state.emailCodes.get(email))) throw refuse(BAD_REQUEST, "The code is wrong or has expired");
        r.state.emailCodes.remove(email);
        return email;
    }

    /** UserInfoItem; a guest (no known token) gets uid "" so that the client drops its token. */
    static Map<String, Object> userInfo(StubServer.Req r, User user) {
        if (user == null)
            return map("uid", "", "user_token", "", "nickname", "Guest", "avatar", "", "is_vip", 0, "unit", "Coins", "subUnit", "Coins", "remain", "0",
                    "asset_items", List.of(), "top_panel", List.of(), "panel_list", List.of());
        List<Object> top = List.of(
                mine("Coins", String.valueOf(user.coins), 16, r), mine("VIP", user.vip ? "Member" : "Join", 17, r), mine("Tasks", "Sign in", 15, r));
        List<Object> panels = List.of(
                List.of(mine("Messages", "", 100, r), mine("Reading history", "", 26, r), mine("Downloads", "", 27, r), mine("My comments", "", 28, r, 0), mine("My comic comments", "", 28, r)),
                List.of(mine("Month card", "", 20, r), mine("Feedback", "", 18, r), mine("Settings", "", 19, r), mine("Language", "", 151, r)));
        return map("uid", String.valueOf(user.uid), "user_token", user.token, "nickname", user.nickname, "avatar", avatar(r, user),
                "gender", user.gender, "email", user.email, "is_vip", user.vip ? 1 : 0, "unit", "Coins", "subUnit", "Coins", "remain", String.valueOf(user.coins),
                "auto_sub", user.autoSub,
                "asset_items", List.of(map("title", "Coins", "value", String.valueOf(user.coins)),
                        map("title", "Days signed in", "value", String.valueOf(r.state.signStreak(user)))),
                "top_panel", top, "panel_list", panels);
    }

    /** The user's picture URL: the uploaded one (its version in the query), else a plain placeholder. */
    static String avatar(StubServer.Req r, User user) {
        return user.avatarJpeg == null ? image(r, user.avatarColor, 120, 120) : r.base + "/avatar/" + user.uid + ".jpg?v=" + Arrays.hashCode(user.avatarJpeg);
    }

    /** A MineModel row: title, the value shown, the IntentClickSkipUtils action and its content. */
    private static Map<String, Object> row(StubServer.Req r, String title, String desc, int skipType, String skipContent, String image) {
        return map("title", title, "desc", desc, "icon", "", "image", image, "skip_type", skipType, "skip_content", skipContent, "content_type", 1);
    }

    /** A Mine entry for one kind of content: content_type is handed to IntentClickSkipUtils as the productType (0 novels, 1 comics). */
    private static Map<String, Object> mine(String title, String desc, int action, StubServer.Req r, int productType) {
        Map<String, Object> entry = mine(title, desc, action, r);
        entry.put("content_type", productType);
        return entry;
    }

    /** One Mine entry (MineModel): a title and the IntentClickSkipUtils action it opens. */
    private static Map<String, Object> mine(String title, String desc, int action, StubServer.Req r) {
        return map("title", title, "desc", desc, "icon", image(r, "#6a8fd0", 48, 48), "skip_type", action,
                "skip_content", "", "content_type", 1);
    }

    static List<Object> goodsList(StubServer.Req r, List<Catalog.Goods> goods, String colour) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Goods g : goods) {
            List<Object> detail = new ArrayList<>();
            if (g.gold_num > 0) detail.add(map("gold", g.gold_num, "title", "Coins"));
            if (g.giving > 0) detail.add(map("gold", g.giving, "title", "Bonus coins"));
            if (g.daily > 0) detail.add(map("gold", g.daily, "title", "Coins a day"));
            list.add(map("goods_id", g.goods_id, "google_id", g.google_id, "price", g.price, "fat_price", "$" + g.price, "report_price", g.price,
                    "is_limit", g.is_limit, "is_sub", g.is_sub, "title", g.title, "sub_title", g.giving > 0 ? "+" + g.giving + " bonus" : "", "note", g.note,
                    "tag", g.is_limit ? List.of(map("tab", "Limited")) : List.of(), "gold_num", String.valueOf(g.gold_num), "giving", String.valueOf(g.giving),
                    "unit", "Coins", "total_get", String.valueOf(g.gold_num + g.giving), "bg_image", "", "bg_color", colour, "text_color", "#ffffff",
                    "money_unit", "$", "days", g.days, "detail", detail,
                    "pal_channel", List.of(map("pay_type", 1, "gateway", "", "title", "Google Play", "icon", ""))));
        }
        return list;
    }

    private static Catalog.Goods goods(StubServer.Req r) {
        Catalog.Goods goods = r.state.catalog.goods(r.needStr("goods_id"));
        if (goods == null) throw refuse(BAD_REQUEST, "Unknown goods_id");
        return goods;
    }

    /** Keeps the parameters of a report-only request (common ones left out). */
    static Map<String, Object> record(StubServer.Req r) {
        Map<String, Object> record = map("path", r.path, "uid", r.user == null ? 0 : r.user.uid, "time", r.state.now());
        for (String key : r.params.keySet())
            if (!List.of("token", "uid", "udid", "appId", "lang", "ver").contains(key)) record.put(key, r.str(key));
        r.state.records.add(record);
        return map();
    }

    static void readLog(StubServer.Req r, User user, int type, long contentId, long chapterId) {
        user.readLogs.removeIf(log -> Long.valueOf(contentId).equals(log.get("content_id")) && Integer.valueOf(type).equals(log.get("content_type")));
        user.readLogs.add(0, map("content_type", type, "content_id", contentId, "chapter_id", chapterId, "time", r.state.now()));
    }

    static ServerState.Feedback feedback(StubServer.Req r, long id) {
        User me = r.me();
        for (ServerState.Feedback feedback : r.state.feedback) if (feedback.id == id && feedback.uid == me.uid) return feedback;
        throw refuse(BAD_REQUEST, "Unknown feedback_id");
    }

    static Map<String, Object> feedbackItem(ServerState.Feedback feedback) {
        return map("id", feedback.id, "content", feedback.content, "avatar", "", "created_at", feedback.time, "images", feedback.images,
                "reply_num", feedback.replies.size());
    }
}
