// Stand-in for the app's backend (see StubServer): store, lists, search, book and comic pages, chapters and their
// purchase, comments, gifts and fans, shelf.
package com.teltavik.dom.server;

import com.teltavik.dom.server.Catalog.Item;
import com.teltavik.dom.server.ServerState.Comment;
import com.teltavik.dom.server.ServerState.User;
import com.teltavik.dom.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.teltavik.dom.server.Catalog.COMIC;
import static com.teltavik.dom.server.Catalog.NOVEL;
import static com.teltavik.dom.server.StubServer.BAD_REQUEST;
import static com.teltavik.dom.server.StubServer.NO_COINS;
import static com.teltavik.dom.server.StubServer.image;
import static com.teltavik.dom.server.StubServer.map;
import static com.teltavik.dom.server.StubServer.page;
import static com.teltavik.dom.server.StubServer.refuse;

final class ContentEndpoints {
    private static final int PAGE_SIZE = 10, SECTION_SHOWN = 6;
    /** Page size of the catalogue's lists (sections, list screens, search): small, as the catalogue is. */
    private static final int LIST_PAGE_SIZE = 4;

    private ContentEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> e) {
        // ---- store, lists, search ----
        e.put("/book/store-channel", r -> {
            List<Object> list = new ArrayList<>();
            for (Catalog.Channel channel : r.state.catalog.channels)
                if (!r.has("content_type") || channel.content_type == r.num("content_type", 0))
                    list.add(map("channel_id", channel.channel_id, "channel_name", channel.channel_name, "content_type", channel.content_type));
            return map("list", list);
        });
        e.put("/book/channel-index", r -> {
            long channelId = r.need("channel_id");
            Catalog.Channel channel = null;
            for (Catalog.Channel c : r.state.catalog.channels) if (c.channel_id == channelId) channel = c;
            if (channel == null) throw refuse(BAD_REQUEST, "Unknown channel_id");
            List<Object> banner = new ArrayList<>(), labels = new ArrayList<>();
            List<Item> hot = byHot(r.state, r.state.catalog.items(channel.content_type));
            for (Item item : hot.subList(0, Math.min(2, hot.size())))
                banner.add(UserEndpoints.intent(0, image(r, item.color, 750, 320), item.name, item.type == COMIC ? 2 : 1, String.valueOf(item.id), item.type));
            for (Catalog.Section section : r.state.catalog.sections) if (section.channel == channelId) labels.add(label(r, section));
            return map("banner", banner, "label", labels);
        });
        for (String kind : new String[]{"book", "comic"}) {
            e.put("/" + kind + "/recommend", r -> map("list", page(listOf(r, sectionItems(r.state, section(r))), r, LIST_PAGE_SIZE)));
            e.put("/" + kind + "/free-time", r -> {
                Catalog.Section section = section(r);
                if (section.free_hours <= 0) throw refuse(BAD_REQUEST, "Not a free-time section");
                return page(listOf(r, sectionItems(r.state, section)), r, LIST_PAGE_SIZE);
            });
        }
        e.put("/book/category-index", r -> filtered(r, NOVEL, false));
        e.put("/comic/list", r -> filtered(r, COMIC, false));
        e.put("/book/baoyue-index", r -> filtered(r, NOVEL, true));
        e.put("/comic/baoyue-list", r -> filtered(r, COMIC, true));
        e.put("/book-tag/book-list", r -> {
            long tagId = r.need("tag_id");
            Catalog.Tag tag = r.state.catalog.tag(tagId);
            if (tag == null) throw refuse(BAD_REQUEST, "Unknown tag_id");
            List<Object> box = new ArrayList<>();
            box.add(map("tag_id", tag.tag_id, "title", tag.title));
            for (Catalog.Tag other : r.state.catalog.tags) if (other != tag) box.add(map("tag_id", other.tag_id, "title", other.title));
            List<Item> items = new ArrayList<>();
            for (Item item : r.state.catalog.novels) if (item.tags.contains((int) tagId)) items.add(item);
            return map("search_box", box, "list", page(listOf(r, byHot(r.state, items)), r, LIST_PAGE_SIZE));
        });
        e.put("/book/category-list", r -> {
            List<Object> list = new ArrayList<>();
            for (Catalog.Category category : r.state.catalog.categories) {
                if (r.has("content_type") && category.type != r.num("content_type", 0)) continue;
                int count = 0;
                for (Item item : r.state.catalog.items(category.type)) if (item.cat == category.cat_id) count++;
                list.add(map("cat_id", category.cat_id, "cat_name", category.name, "content_type", category.type, "count", count));
            }
            return map("list", list);
        });
        e.put("/book/search-index", r -> {
            int type = type(r);
            List<String> words = new ArrayList<>(r.state.searchWords.keySet());
            words.sort(Comparator.comparing(word -> -r.state.searchWords.get(word)));
            List<Item> hot = byHot(r.state, r.state.catalog.items(type));
            for (Item item : hot) if (words.size() < 6 && !words.contains(item.name)) words.add(item.name);
            return map("hot_word", words.subList(0, Math.min(6, words.size())), "list", listOf(r, hot));
        });
        e.put("/book/search", r -> {
            String keyword = r.needStr("keyword").toLowerCase();
            r.state.searchWords.merge(r.str("keyword"), 1, Integer::sum);
            List<Item> found = new ArrayList<>();
            for (Item item : r.state.catalog.items(type(r))) {
                StringBuilder text = new StringBuilder(item.name + " " + item.author + " " + item.description);
                for (int tag : item.tags) text.append(' ').append(r.state.catalog.tag(tag).title);
                if (text.toString().toLowerCase().contains(keyword)) found.add(item);
            }
            return page(listOf(r, byHot(r.state, found)), r, LIST_PAGE_SIZE);
        });
        e.put("/stat/search-add", r -> {
            r.need("content_id");
            return UserEndpoints.record(r);
        });
        e.put("/book/exit-stay", r -> {
            List<Object> list = new ArrayList<>();
            for (Item item : byHot(r.state, r.state.catalog.novels))
                if (list.size() < 3 && item.id != r.num("book_id", 0) && collected(r.user, item) == 0) list.add(book(r, item));
            return map("title", "Before you go", "label_title", "Readers also liked", "hot_num", list.isEmpty() ? "" : ((Map<?, ?>) list.get(0)).get("hot_num"), "list", list);
        });

        e.put("/book/end-recommend", r -> {
            Item finished = item(r, NOVEL);
            List<Item> others = new ArrayList<>(), hot = byHot(r.state, r.state.catalog.novels);
            for (Item item : hot) if (item != finished && collected(r.user, item) == 0) others.add(item);
            for (Item item : hot) if (item != finished && !others.contains(item)) others.add(item);
            return map("list", listOf(r, others.subList(0, Math.min(SECTION_SHOWN, others.size()))));
        });

        // ---- reading history ----
        e.put("/user/read-log-add", r -> {
            int type = type(r);
            Item item = item(r, type, "content_id");
            long chapterId = r.need("chapter_id");
            if (item.indexOf(chapterId) < 0) throw refuse(BAD_REQUEST, "Unknown chapter_id");
            UserEndpoints.readLog(r, r.me(), type, item.id, chapterId);
            return map();
        });
        e.put("/book/read-log", r -> {
            int type = type(r);
            Item item = item(r, type, "content_id");
            r.state.readCounts.merge(type + ":" + item.id, 1, Integer::sum);
            return map();
        });
        e.put("/user/read-log", r -> {
            int type = type(r);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> log : r.me().readLogs) {
                if (!Integer.valueOf(type).equals(log.get("content_type"))) continue;
                Item item = r.state.catalog.item(type, (Long) log.get("content_id"));
                long chapterId = (Long) log.get("chapter_id");
                list.add(map("book_id", type == NOVEL ? item.id : 0, "comic_id", type == COMIC ? item.id : 0, "chapter_id", chapterId,
                        "name", item.name, "cover", cover(r, item), "vertical_cover", cover(r, item),
                        "chapter_title", item.chapters.get(item.indexOf(chapterId)).title, "last_chapter", item.chapters.get(item.chapters.size() - 1).title,
                        "last_chapter_time", item.updated, "time", log.get("time"), "ad_type", 0));
            }
            return page(list, r, PAGE_SIZE);
        });

        // ---- book and comic pages ----
        e.put("/book/info", r -> {
            Item item = item(r, NOVEL);
            List<Comment> top = topComments(r.state, item, 0);
            List<Object> fans = fans(r, item);
            Map<String, Object> book = map("book_id", item.id, "name", item.name, "flag", flag(item), "description", item.description,
                    "cover", cover(r, item), "author", item.author, "category_text", r.state.catalog.category(item.cat).name,
                    "hot_num", hotText(r.state, item), "total_chapter", item.chapters.size(), "favors", String.valueOf(favors(r.state, item)),
                    "finished", flag(item), "chapter_pric", item.price + " Coins", "update_time", item.updateTime(),
                    "is_finished", item.finished ? "1" : "0", "is_vip", item.vip_library ? 1 : 0, "is_vip_show", item.vip_library ? 1 : 0,
                    "tag", tags(r, item), "book_tags", bookTags(r, item), "total_words", String.valueOf(words(item)),
                    "last_chapter", item.chapters.get(item.chapters.size() - 1).title, "language", "en", "last_chapter_time", item.updated,
                    "total_comment", top.size(), "is_collect", collected(r.user, item));
            return map("batch_buy_off", "", "book", book, "top_fans", fans.subList(0, Math.min(3, fans.size())),
                    "comment", comments(r, top, 3), "label", List.of(alsoLiked(r, item)));
        });
        e.put("/comic/info", r -> {
            Item item = item(r, COMIC);
            List<Comment> top = topComments(r.state, item, 0);
            Map<String, Object> comic = map("comic_id", item.id, "name", item.name, "vertical_cover", cover(r, item), "cover", cover(r, item),
                    "author", item.author, "description", item.description, "flag", flag(item), "finished", flag(item), "hot_num", hotText(r.state, item),
                    "tag", tags(r, item), "total_chapter", item.chapters.size(), "is_collect", collected(r.user, item),
                    "last_chapter_time", item.updated, "update_time", item.updateTime(), "total_comment", top.size(),
                    "chapter_id", item.chapterId(0));
            return map("comic", comic, "comment", comments(r, top, 3), "label", alsoLiked(r, item));
        });

        // ---- chapters and their purchase ----
        e.put("/chapter/catalog", r -> {
            Item item = item(r, NOVEL);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < item.chapters.size(); i++) list.add(chapter(r, item, i));
            return map("book_id", item.id, "list", list);
        });
        e.put("/chapter/text", r -> {
            Item item = item(r, NOVEL);
            int index = chapterIndex(r, item);
            Map<String, Object> chapter = chapter(r, item, index);
            String text = item.chapters.get(index).text;
            User user = r.user;
            if (!r.state.unlocked(user, item, index) && user != null && user.autoSub == 1 && user.coins >= item.price) { // auto-buy
                pay(r.state, user, item, List.of(index));
                chapter = chapter(r, item, index);
            }
            chapter.put("content", r.state.unlocked(user, item, index) ? text : preview(text));
            return chapter;
        });
        e.put("/comic/catalog", r -> {
            Item item = item(r, COMIC);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < item.chapters.size(); i++) list.add(comicChapter(r, item, i));
            return map("comic_id", item.id, "list", list);
        });
        e.put("/comic/chapter", r -> {
            Item item = item(r, COMIC);
            int index = chapterIndex(r, item);
            Map<String, Object> chapter = comicChapter(r, item, index);
            List<Object> images = new ArrayList<>();
            int pages = r.state.unlocked(r.user, item, index) ? item.chapters.get(index).pages : 1;
            for (int page = 0; page < pages; page++)
                images.add(map("image_id", String.valueOf(item.chapterId(index) * 100 + page + 1), "image", image(r, shade(item.color, index, page), 600, 800),
                        "width", 600, "height", 800, "comic_id", item.id, "chapter_id", item.chapterId(index)));
            chapter.put("image_list", images);
            return chapter;
        });
        e.put("/chapter/buy", r -> buy(r, item(r, NOVEL)));
        e.put("/comic-chapter/buy", r -> buy(r, item(r, COMIC)));
        e.put("/chapter/buy-index", r -> {
            Item item = item(r, r.has("comic_id") ? COMIC : NOVEL);
            int index = chapterIndex(r, item);
            List<Object> options = new ArrayList<>();
            int rest = item.chapters.size() - index;
            for (int num : new int[]{1, 5, 10, rest}) {
                if (num > rest || (num == rest && num != 1 && (num == 5 || num == 10))) continue;
                int count = r.state.toBuy(r.user, item, index, num).size();
                long cost = cost(item, count);
                options.add(map("label", num == 1 ? "This chapter" : num == rest ? "All the rest (" + num + ")" : "Next " + num + " chapters",
                        "discount", count >= BATCH ? "10% off" : "", "actual_cost", cost, "buy_num", num, "total_price", cost, "price_label", cost + " Coins"));
                if (num == rest) break;
            }
            return map("base_info", map("remain", r.user == null ? 0 : r.user.coins, "auto_sub", r.user == null ? 0 : r.user.autoSub, "unit", "Coins"),
                    "buy_option", options);
        });
        e.put("/book-tag/computed-discount", r -> {
            Item item = item(r, r.has("comic_id") ? COMIC : NOVEL);
            long num = r.need("num");
            if (num < 1) throw refuse(BAD_REQUEST, "num must be at least 1");
            int count = r.state.toBuy(r.user, item, chapterIndex(r, item), (int) num).size();
            return map("label", count + (count == 1 ? " chapter" : " chapters"), "total_price", String.valueOf(cost(item, count)));
        });
        e.put("/chapter/buy-option-data", r -> {
            Item item = item(r, r.has("comic_id") ? COMIC : NOVEL);
            chapterIndex(r, item);
            long remain = r.user == null ? 0 : r.user.coins;
            return map("chapter_id", r.num("chapter_id", 0), "book_id", item.id,
                    "base_info", map("current_chapter", "This chapter: " + item.price + " Coins", "gold_remain", String.valueOf(remain),
                            "unit", "Coins", "remain", remain, "auto_sub", r.user == null ? 0 : r.user.autoSub),
                    "buy_option", UserEndpoints.goodsList(r, r.state.catalog.goods, "#f0a030"));
        });

        // ---- comments ----
        e.put("/comment/list", r -> commentPage(r, item(r, NOVEL)));
        e.put("/comic/comment-list", r -> commentPage(r, item(r, COMIC)));
        e.put("/comment/post", r -> post(r, item(r, NOVEL)));
        e.put("/comic/post", r -> post(r, item(r, COMIC)));
        e.put("/comment/info", r -> commentInfo(r, NOVEL));
        e.put("/comic/comment-info", r -> commentInfo(r, COMIC));
        e.put("/user/comments", r -> myComments(r, NOVEL));
        e.put("/user/comic-comments", r -> myComments(r, COMIC));
        e.put("/comment/report-popup", r -> {
            List<Object> options = new ArrayList<>();
            for (Catalog.Reason reason : r.state.catalog.report_reasons) options.add(map("reason_type", reason.reason_type, "reason", reason.reason));
            return map("options", options);
        });
        e.put("/comment/report", r -> {
            User me = r.me();
            Comment comment = comment(r.state, r.need("comment_id"));
            if (comment == null) throw refuse(BAD_REQUEST, "Unknown comment_id");
            String reasons = r.needStr("reason_type");
            for (String reason : reasons.split(",")) {
                boolean known = false;
                for (Catalog.Reason option : r.state.catalog.report_reasons) known |= String.valueOf(option.reason_type).equals(reason.trim());
                if (!known) throw refuse(BAD_REQUEST, "Unknown reason_type " + reason);
            }
            ServerState.Report report = new ServerState.Report();
            report.uid = me.uid;
            report.comment_id = comment.comment_id;
            report.content_id = r.num("book_id", 0);
            report.content_type = (int) r.num("content_type", 0);
            report.reasons = reasons;
            report.time = r.state.now();
            r.state.reports.add(report);
            return map();
        });

        // ---- gifts and fans ----
        e.put("/rank/book-fans", r -> fans(r, item(r, NOVEL)));
        e.put("/reward/gift-option", r -> {
            Item item = item(r, NOVEL);
            List<Object> gifts = new ArrayList<>(), broadcast = new ArrayList<>();
            for (Catalog.Gift gift : r.state.catalog.gifts)
                gifts.add(map("gift_id", gift.gift_id, "title", gift.title, "icon", image(r, gift.color, 96, 96), "price", gift.price,
                        "gift_price", gift.price + " Coins", "unit", "Coins"));
            for (int i = r.state.gifts.size() - 1; i >= 0 && broadcast.size() < 5; i--) {
                ServerState.GiftSent sent = r.state.gifts.get(i);
                if (sent.book_id == item.id) broadcast.add(r.state.users.get(sent.uid).nickname + " sent a " + gift(r, sent.gift_id).title);
            }
            return map("show_top_fans", 1, "user", UserEndpoints.userInfo(r, r.user), "gift_option", gifts, "broadcast_list", broadcast);
        });
        e.put("/reward/gift-send", r -> {
            User me = r.me();
            Item item = item(r, NOVEL);
            Catalog.Gift gift = gift(r, (int) r.need("gift_id"));
            long num = r.num("gift_num", 1);
            if (num < 1) throw refuse(BAD_REQUEST, "gift_num must be at least 1");
            int price = (int) (gift.price * num);
            if (me.coins < price) throw refuse(NO_COINS, "Not enough coins");
            r.state.credit(me, -price, gift.title + (num > 1 ? " x" + num : "") + " for " + item.name);
            ServerState.GiftSent sent = new ServerState.GiftSent();
            sent.uid = me.uid;
            sent.book_id = item.id;
            sent.gift_id = gift.gift_id;
            sent.price = price;
            sent.time = r.state.now();
            r.state.gifts.add(sent);
            int count = 0;
            for (ServerState.GiftSent g : r.state.gifts) if (g.book_id == item.id) count++;
            return map("reward_num", String.valueOf(count), "ticket_num", "0", "remain", me.coins);
        });
        e.put("/novel/share-novel", r -> {
            Item item = !r.has("book_id") && !r.has("comic_id") ? null : r.num("content_type", NOVEL) == COMIC
                    ? r.state.catalog.item(COMIC, r.num("book_id", r.num("comic_id", 0))) : item(r, NOVEL);
            if (item == null && (r.has("book_id") || r.has("comic_id"))) throw refuse(BAD_REQUEST, "Unknown book_id");
            String code = r.user == null ? "" : "R" + r.user.uid;
            String link = r.base + "/site/share" + (code.isEmpty() ? "" : "?code=" + code);
            return map("title", item == null ? "Read with me" : item.name, "desc", item == null ? "Novels and comics to read anywhere." : item.description,
                    "link", link, "imgUrl", item == null ? image(r, "#6a8fd0", 300, 300) : cover(r, item), "qr_code", image(r, "#000000", 200, 200), "my_code", code);
        });
        e.put("/user/share-reward", r -> {
            User me = r.me();
            boolean first = r.state.markToday(me, "share");
            int coins = first ? r.state.rewardTasks(me, "share") : 0;
            return map("tip", coins > 0 ? "Thanks for sharing! +" + coins + " Coins" : "Thanks for sharing!");
        });

        // ---- shelf ----
        e.put("/user/book-collect", r -> map("list", shelf(r, NOVEL), "recommend_list", notOnShelf(r, NOVEL)));
        e.put("/fav/index", r -> map("list", shelf(r, COMIC), "recommend_list", notOnShelf(r, COMIC)));
        e.put("/user/all-collect", r -> map("book", shelf(r, NOVEL), "comic", shelf(r, COMIC)));
        e.put("/user/collect-add", r -> collectAdd(r, NOVEL));
        e.put("/fav/add", r -> collectAdd(r, COMIC));
        e.put("/user/collect-del", r -> collectDel(r, NOVEL));
        e.put("/fav/del", r -> collectDel(r, COMIC));
    }

    // ---- shapes ----

    /** BaseBookComic: the list item shared by books and comics. */
    static Map<String, Object> bookComic(Req r, Item item) {
        Catalog.Category category = r.state.catalog.category(item.cat);
        String hot = hotText(r.state, item);
        return map("book_id", item.type == NOVEL ? item.id : 0, "comic_id", item.type == COMIC ? item.id : 0, "name", item.name,
                "cover", cover(r, item), "vertical_cover", cover(r, item), "author", item.author, "description", item.description,
                "hot_num", hot, "is_hot", r.state.hot(item) >= 15000 ? 1 : 0, "tag", tags(r, item),
                "cat_id", item.cat, "cat_name", category.name, "display_no", 0, "heat_number", hot, "ad_type", 0,
                "total_chapter", item.chapters.size(), "flag", flag(item), "content_type", item.type);
    }

    static List<Object> listOf(Req r, List<Item> items) {
        List<Object> list = new ArrayList<>();
        for (Item item : items) list.add(bookComic(r, item));
        return list;
    }

    /** Book (the client's shelf entity). */
    static Map<String, Object> book(Req r, Item item) {
        return map("book_id", item.id, "name", item.name, "cover", cover(r, item), "author", item.author, "description", item.description,
                "total_chapter", item.chapters.size(), "update_time", item.updateTime(), "chapter_id", item.chapterId(0),
                "is_collect", collected(r.user, item), "hot_num", hotText(r.state, item), "language", "en", "batch_buy_off", "",
                "author_id", 0, "author_name", item.author, "author_avatar", "", "author_note", "");
    }

    /** Comic (the client's shelf entity). */
    static Map<String, Object> comic(Req r, Item item) {
        return map("comic_id", item.id, "name", item.name, "vertical_cover", cover(r, item), "cover", cover(r, item), "author", item.author,
                "description", item.description, "total_chapter", item.chapters.size(), "chapter_id", item.chapterId(0),
                "update_time", item.updateTime(), "last_chapter_time", item.updated, "is_collect", collected(r.user, item), "hot_num", hotText(r.state, item));
    }

    /** BookChapter (no text). */
    static Map<String, Object> chapter(Req r, Item item, int i) {
        return map("chapter_id", item.chapterId(i), "book_id", item.id, "chapter_title", item.chapters.get(i).title,
                "is_vip", item.paid(i) ? 1 : 0, "display_order", i, "is_preview", r.state.unlocked(r.user, item, i) ? 0 : 1,
                "update_time", item.updated, "next_chapter", i + 1 < item.chapters.size() ? item.chapterId(i + 1) : 0,
                "last_chapter", i > 0 ? item.chapterId(i - 1) : 0, "chapter_price", item.paid(i) ? item.price + " Coins" : "Free",
                "chapter_coin_price", item.paid(i) ? item.price : 0, "author_note", "",
                "comment_num", String.valueOf(chapterComments(r.state, item, item.chapterId(i))), "ticket_num", "0", "reward_num", "0");
    }

    static Map<String, Object> comicChapter(Req r, Item item, int i) {
        boolean open = r.state.unlocked(r.user, item, i);
        return map("chapter_id", item.chapterId(i), "comic_id", item.id, "chapter_title", item.chapters.get(i).title,
                "subtitle", "Chapter " + (i + 1), "small_cover", image(r, shade(item.color, i, 0), 160, 120), "display_order", i,
                "is_vip", item.paid(i) ? 1 : 0, "is_preview", open ? 0 : 1, "updated_at", item.updated,
                "last_chapter", i > 0 ? item.chapterId(i - 1) : 0, "next_chapter", i + 1 < item.chapters.size() ? item.chapterId(i + 1) : 0,
                "display_label", item.paid(i) ? (open ? "Unlocked" : item.price + " Coins") : "Free", "can_read", open ? 1 : 0,
                "chapter_price", item.paid(i) ? item.price + " Coins" : "Free", "chapter_coin_price", item.paid(i) ? item.price : 0,
                "comment_num", String.valueOf(chapterComments(r.state, item, item.chapterId(i))));
    }

    static Map<String, Object> comment(Req r, Comment c, boolean withReplies) {
        User author = r.state.users.get(c.uid);
        Item item = c.comic_id != 0 ? r.state.catalog.item(COMIC, c.comic_id) : r.state.catalog.item(NOVEL, c.book_id);
        List<Object> replies = new ArrayList<>();
        int replyCount = 0;
        for (Comment reply : r.state.comments)
            if (reply.parent_id == c.comment_id) {
                replyCount++;
                if (withReplies) replies.add(comment(r, reply, false));
            }
        return map("comment_id", String.valueOf(c.comment_id), "book_id", c.book_id, "comic_id", c.comic_id, "chapter_id", c.chapter_id,
                "book_name", item == null ? "" : item.name, "uid", String.valueOf(c.uid), "nickname", author == null ? "Reader" : author.nickname,
                "avatar", image(r, author == null ? "#888888" : author.avatarColor, 120, 120), "is_vip", author != null && author.vip ? 1 : 0,
                "content", c.content, "time", c.time, "reply_num", replyCount, "comment_num", replyCount, "replay_commons", replies);
    }

    /** The opening words of a locked chapter. */
    static String preview(String text) {
        int end = text.indexOf(' ', Math.min(160, text.length()));
        return (end < 0 ? text : text.substring(0, end)) + "...";
    }

    static String cover(Req r, Item item) { return image(r, item.color, 300, 400); }

    static String flag(Item item) { return item.finished ? "Completed" : "Ongoing"; }

    static String hotText(ServerState state, Item item) {
        long hot = state.hot(item);
        return hot >= 1000 ? String.format("%.1fK", hot / 1000.0) : String.valueOf(hot);
    }

    static List<Object> tags(Req r, Item item) {
        List<Object> tags = new ArrayList<>();
        for (int tag : item.tags) tags.add(map("tab", r.state.catalog.tag(tag).title, "color", item.color));
        return tags;
    }

    static List<Object> bookTags(Req r, Item item) {
        List<Object> tags = new ArrayList<>();
        for (int tag : item.tags) tags.add(map("tag_id", String.valueOf(tag), "tab", r.state.catalog.tag(tag).title));
        return tags;
    }

    /** A colour a little lighter or darker per chapter and page, so that pages tell apart. */
    static String shade(String colour, int chapter, int page) {
        int rgb = Integer.parseInt(colour.substring(1), 16), step = ((chapter * 3 + page) % 5 - 2) * 18;
        int red = clamp((rgb >> 16 & 255) + step), green = clamp((rgb >> 8 & 255) + step), blue = clamp((rgb & 255) + step);
        return String.format("%02x%02x%02x", red, green, blue);
    }

    private static int clamp(int value) { return Math.max(0, Math.min(255, value)); }

    // ---- lookups and rules ----

    static Item item(Req r, int type) { return item(r, type, type == COMIC ? "comic_id" : "book_id"); }

    static Item item(Req r, int type, String key) {
        Item item = r.state.catalog.item(type, r.need(key));
        if (item == null) throw refuse(BAD_REQUEST, "Unknown " + key);
        return item;
    }

    static int chapterIndex(Req r, Item item) {
        int index = item.indexOf(r.need("chapter_id"));
        if (index < 0) throw refuse(BAD_REQUEST, "Unknown chapter_id");
        return index;
    }

    /** content_type 2 is comics, anything else novels. */
    static int type(Req r) { return r.num("content_type", NOVEL) == COMIC ? COMIC : NOVEL; }

    static Catalog.Section section(Req r) {
        Catalog.Section section = r.state.catalog.section(r.need("recommend_id"));
        if (section == null) throw refuse(BAD_REQUEST, "Unknown recommend_id");
        return section;
    }

    static List<Item> byHot(ServerState state, List<Item> items) {
        List<Item> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong(item -> -state.hot(item)));
        return sorted;
    }

    static List<Item> sectionItems(ServerState state, Catalog.Section section) {
        List<Item> items = new ArrayList<>();
        if ("ids".equals(section.order)) {
            for (long id : section.ids) items.add(state.catalog.item(section.type, id));
            return items;
        }
        if ("categories".equals(section.order)) { // the most read item of each category
            for (Item item : byHot(state, state.catalog.items(section.type)))
                if (items.stream().noneMatch(other -> other.cat == item.cat)) items.add(item);
            return items;
        }
        if ("new".equals(section.order)) {
            items.addAll(state.catalog.items(section.type));
            items.sort(Comparator.comparingLong(item -> -item.updateTime()));
            return items;
        }
        return byHot(state, state.catalog.items(section.type));
    }

    /** BaseLabelBean: a store section with its first page of items; limit_free counts down to the end of the current free period.
     * "More" (can_more) opens the section's own page: when it holds more than its first page, or when it is a free-time section. */
    static Map<String, Object> label(Req r, Catalog.Section section) {
        List<Item> items = sectionItems(r.state, section);
        long period = section.free_hours * 3600L;
        long left = period > 0 ? period - r.state.clock.instant().getEpochSecond() % period : 0;
        return map("label", section.label, "style", section.style, "list", listOf(r, items.subList(0, Math.min(LIST_PAGE_SIZE, items.size()))),
                "recommend_id", section.id, "limit_free", left, "can_more", items.size() > LIST_PAGE_SIZE || period > 0, "ad_type", 0, "content_type", section.type);
    }

    static Map<String, Object> alsoLiked(Req r, Item item) {
        List<Item> others = new ArrayList<>();
        for (Item other : byHot(r.state, r.state.catalog.items(item.type))) if (other != item) others.add(other);
        return map("label", "You may also like", "style", 1, "list", listOf(r, others.subList(0, Math.min(SECTION_SHOWN, others.size()))),
                "recommend_id", 0, "limit_free", 0, "can_more", false, "ad_type", 0, "content_type", item.type);
    }

    /** CategoryItem: filter rows (cat, finished, order) with the chosen values checked, and the page of matching items. */
    static Map<String, Object> filtered(Req r, int type, boolean vipLibrary) {
        long cat = r.num("cat", 0), finished = r.num("finished", 0), order = r.num("order", 1);
        List<Object> cats = new ArrayList<>();
        cats.add(option("All", 0, cat));
        for (Catalog.Category category : r.state.catalog.categories) if (category.type == type) cats.add(option(category.name, category.cat_id, cat));
        List<Object> box = List.of(map("label", "Category", "field", "cat", "list", cats),
                map("label", "Status", "field", "finished", "list", List.of(option("All", 0, finished), option("Ongoing", 1, finished), option("Completed", 2, finished))),
                map("label", "Order", "field", "order", "list", List.of(option("Popular", 1, order), option("Newest", 2, order))));
        List<Item> items = new ArrayList<>();
        for (Item item : r.state.catalog.items(type))
            if ((!vipLibrary || item.vip_library) && (cat == 0 || item.cat == cat) && (finished == 0 || item.finished == (finished == 2))) items.add(item);
        if (order == 2) items.sort(Comparator.comparingLong(item -> -item.updateTime()));
        else items = byHot(r.state, items);
        return map("search_box", box, "list", page(listOf(r, items), r, LIST_PAGE_SIZE));
    }

    private static Map<String, Object> option(String display, long value, long chosen) {
        return map("display", display, "value", String.valueOf(value), "checked", value == chosen ? 1 : 0);
    }

    static int collected(User user, Item item) {
        return user != null && user.shelf(item.type).contains(item.id) ? 1 : 0;
    }

    static int favors(ServerState state, Item item) {
        int count = 0;
        for (User user : state.users.values()) count += collected(user, item);
        return count;
    }

    static int words(Item item) {
        int words = 0;
        for (Catalog.Chapter chapter : item.chapters) words += chapter.text == null ? 0 : chapter.text.split("\\s+").length;
        return words;
    }

    /** Buys the locked chapters from chapter_id on (num: how many; below 1 this one only). Already readable ones cost nothing. */
    static Map<String, Object> buy(Req r, Item item) {
        User me = r.me();
        int index = chapterIndex(r, item);
        List<Integer> chapters = r.state.toBuy(me, item, index, (int) r.num("num", 1));
        long cost = cost(item, chapters.size());
        if (me.coins < cost) throw refuse(NO_COINS, "Not enough coins");
        List<Long> ids = pay(r.state, me, item, chapters);
        if (ids.isEmpty()) ids.add(item.chapterId(index));
        return map("chapter_ids", ids, "cost", cost, "remain", me.coins);
    }

    /** Chapters bought together from this many on cost 10% less (rounded down). */
    static final int BATCH = 3;

    static long cost(Item item, int chapters) {
        long full = (long) chapters * item.price;
        return chapters >= BATCH ? full * 9 / 10 : full;
    }

    /** Takes the coins for these chapters (the caller checked the balance) and unlocks them. */
    static List<Long> pay(ServerState state, User user, Item item, List<Integer> chapters) {
        List<Long> ids = new ArrayList<>();
        for (int i : chapters) {
            user.bought.add(item.chapterId(i));
            ids.add(item.chapterId(i));
        }
        if (!chapters.isEmpty())
            state.credit(user, -cost(item, chapters.size()), item.name + ": " + (chapters.size() == 1 ? item.chapters.get(chapters.get(0)).title : chapters.size() + " chapters"));
        return ids;
    }

    static Comment comment(ServerState state, long id) {
        for (Comment comment : state.comments) if (comment.comment_id == id) return comment;
        return null;
    }

    static List<Comment> topComments(ServerState state, Item item, long chapterId) {
        List<Comment> list = new ArrayList<>();
        for (int i = state.comments.size() - 1; i >= 0; i--) {
            Comment c = state.comments.get(i);
            if (c.parent_id == 0 && (item.type == COMIC ? c.comic_id : c.book_id) == item.id && (chapterId == 0 || c.chapter_id == chapterId)) list.add(c);
        }
        return list;
    }

    static int chapterComments(ServerState state, Item item, long chapterId) { return topComments(state, item, chapterId).size(); }

    static List<Object> comments(Req r, List<Comment> comments, int max) {
        List<Object> list = new ArrayList<>();
        for (Comment c : comments) if (list.size() < max) list.add(comment(r, c, true));
        return list;
    }

    static Map<String, Object> commentPage(Req r, Item item) {
        return page(comments(r, topComments(r.state, item, r.num("chapter_id", 0)), Integer.MAX_VALUE), r, PAGE_SIZE);
    }

    static Map<String, Object> post(Req r, Item item) {
        User me = r.me();
        String content = r.needStr("content");
        if (content.length() > 500) throw refuse(BAD_REQUEST, "A comment is at most 500 characters");
        Comment c = new Comment();
        if (r.num("chapter_id", 0) != 0) c.chapter_id = item.chapterId(chapterIndex(r, item));
        if (r.num("comment_id", 0) > 0) {
            Comment target = comment(r.state, r.num("comment_id", 0));
            if (target == null || (item.type == COMIC ? target.comic_id : target.book_id) != item.id) throw refuse(BAD_REQUEST, "Unknown comment_id");
            c.parent_id = target.parent_id != 0 ? target.parent_id : target.comment_id;
            User targetAuthor = r.state.users.get(target.uid);
            if (targetAuthor != null && targetAuthor != me) r.state.message(targetAuthor, "New reply", me.nickname + " replied to your comment on " + item.name + ": " + content);
        }
        c.comment_id = r.state.newId();
        c.uid = me.uid;
        if (item.type == COMIC) c.comic_id = item.id;
        else c.book_id = item.id;
        c.content = content;
        c.time = r.state.now();
        r.state.comments.add(c);
        return comment(r, c, true);
    }

    /** A comment with its replies (oldest first, paged). */
    static Map<String, Object> commentInfo(Req r, int type) {
        Comment comment = comment(r.state, r.need("comment_id"));
        if (comment == null || (type == COMIC ? comment.comic_id : comment.book_id) == 0) throw refuse(BAD_REQUEST, "Unknown comment_id");
        List<Object> replies = new ArrayList<>();
        for (Comment reply : r.state.comments) if (reply.parent_id == comment.comment_id) replies.add(comment(r, reply, false));
        Map<String, Object> page = page(replies, r, PAGE_SIZE);
        page.put("comment", comment(r, comment, false));
        return page;
    }

    static Map<String, Object> myComments(Req r, int type) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (int i = r.state.comments.size() - 1; i >= 0; i--) {
            Comment c = r.state.comments.get(i);
            if (c.uid == me.uid && (type == COMIC ? c.comic_id : c.book_id) != 0) list.add(comment(r, c, true));
        }
        return page(list, r, PAGE_SIZE);
    }

    static Catalog.Gift gift(Req r, int giftId) {
        for (Catalog.Gift gift : r.state.catalog.gifts) if (gift.gift_id == giftId) return gift;
        throw refuse(BAD_REQUEST, "Unknown gift_id");
    }

    /** TopFansUser list: readers by coins given to this book in gifts, most first. */
    static List<Object> fans(Req r, Item item) {
        Map<Long, Integer> paid = new LinkedHashMap<>();
        for (ServerState.GiftSent gift : r.state.gifts) if (gift.book_id == item.id) paid.merge(gift.uid, gift.price, Integer::sum);
        List<Long> uids = new ArrayList<>(paid.keySet());
        uids.sort(Comparator.comparing(uid -> -paid.get(uid)));
        List<Object> list = new ArrayList<>();
        for (long uid : uids) {
            User user = r.state.users.get(uid);
            list.add(map("uid", String.valueOf(uid), "avatar", image(r, user.avatarColor, 120, 120), "nickname", user.nickname, "expend_paid", paid.get(uid) + " Coins"));
        }
        return list;
    }

    static List<Object> shelf(Req r, int type) {
        List<Object> list = new ArrayList<>();
        if (r.user == null) return list;
        for (long id : r.user.shelf(type)) {
            Item item = r.state.catalog.item(type, id);
            list.add(type == COMIC ? comic(r, item) : book(r, item));
        }
        return list;
    }

    static List<Object> notOnShelf(Req r, int type) {
        List<Item> items = new ArrayList<>();
        for (Item item : byHot(r.state, r.state.catalog.items(type))) if (items.size() < 3 && collected(r.user, item) == 0) items.add(item);
        return listOf(r, items);
    }

    private static List<Long> ids(Req r, int type) {
        String key = type == COMIC ? "comic_id" : "book_id";
        List<Long> ids = new ArrayList<>();
        for (String part : r.needStr(key).split(",")) {
            if (part.trim().isEmpty()) continue;
            long id;
            try {
                id = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                throw refuse(BAD_REQUEST, key + " must be numbers");
            }
            if (r.state.catalog.item(type, id) == null) throw refuse(BAD_REQUEST, "Unknown " + key + " " + id);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** Adds to the front of the shelf; is_cover 1 with a backup (auto_add 1) replaces the shelf by the list. */
    static Map<String, Object> collectAdd(Req r, int type) {
        List<Long> shelf = r.me().shelf(type);
        List<Long> ids = ids(r, type);
        if (r.num("auto_add", 0) == 1 && r.num("is_cover", 0) == 1) shelf.clear();
        for (int i = ids.size() - 1; i >= 0; i--) {
            shelf.remove(ids.get(i));
            shelf.add(0, ids.get(i));
        }
        return map("count", shelf.size());
    }

    static Map<String, Object> collectDel(Req r, int type) {
        List<Long> shelf = r.me().shelf(type);
        shelf.removeAll(ids(r, type));
        return map("count", shelf.size());
    }
}
