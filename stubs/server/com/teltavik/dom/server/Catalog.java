// Stand-in for the app's backend (see StubServer): the catalogue, read from catalog.json beside this file.
package com.teltavik.dom.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Catalog {
    /** Where catalog.json lives in the project, relative to its root (Maven's and the launcher's working folder). */
    public static final String SOURCE_PATH = "stubs/server/com/teltavik/dom/server/catalog.json";
    public static final int NOVEL = 1, COMIC = 2;

    public static class Category { public int cat_id; public String name; public int type; }
    public static class Tag { public int tag_id; public String title; }
    public static class Channel { public int channel_id; public String channel_name; public int content_type; }
    public static class Section {
        public int id, style, type, channel, free_hours;
        public String label, order;
        public List<Long> ids = new ArrayList<>();
    }
    public static class Chapter { public String title, text; public int pages; }
    public static class Item {
        public long id;
        public String name, author, description, color, updated;
        public int cat, free, price, hot;
        public boolean finished, vip_library;
        public List<Integer> tags = new ArrayList<>();
        public List<Chapter> chapters = new ArrayList<>();
        public transient int type;

        public long chapterId(int index) { return id * 100 + index + 1; }
        /** Index of a chapter id of this item, or -1. */
        public int indexOf(long chapterId) {
            long index = chapterId - id * 100 - 1;
            return chapterId > 0 && index >= 0 && index < chapters.size() ? (int) index : -1;
        }
        public boolean paid(int index) { return index >= free; }
        public long updateTime() {
            return LocalDateTime.parse(updated, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZoneId.systemDefault()).toEpochSecond();
        }
    }
    public static class Gift { public int gift_id, price; public String title, color; }
    public static class Goods {
        public String goods_id, google_id, price, title, note = "", days = "";
        public int gold_num, giving, daily, is_sub;
        /** is_limit: one purchase at a time (the server's lock); web: also sold through the web gateway page. */
        public boolean is_limit, web;
    }
    public static class Reason { public int reason_type; public String reason; }
    public static class Task { public int task_id, award, skip_type; public String kind, title, desc, skip_content; }
    public static class Rewards { public int sign_video, video, video_daily, read_cycle, read_award, read_daily, read_idle, new_user; }

    public List<Category> categories;
    public List<Tag> tags;
    public List<Channel> channels;
    public List<Section> sections;
    public List<Item> novels, comics;
    public List<Gift> gifts;
    public List<Goods> goods, vip_goods, card_goods;
    public List<Reason> report_reasons, cancel_pay_reasons;
    public List<Integer> sign_awards;
    public Rewards rewards;
    public List<Task> tasks;
    public Map<String, String> pages;
    /** /feedback/help-list groups: {name, list:[{title, content}]}. */
    public List<Map<String, Object>> help;
    /** /service/about contact rows: {title, desc, skip_type, skip_content}. */
    public List<Map<String, String>> about;

    /** Reads catalog.json: from the class path if it was copied there, else from the project folder. */
    public static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.json")) {
            if (in != null) return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        List<Path> candidates = new ArrayList<>();
        candidates.add(Paths.get(SOURCE_PATH));
        try { // target/test-classes (Maven) or any class folder two levels under the project root
            Path classes = Paths.get(Catalog.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(classes.resolve("../../" + SOURCE_PATH).normalize());
        } catch (Exception ignored) {
        }
        for (Path path : candidates) {
            if (Files.isRegularFile(path)) {
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    return parse(reader);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + path, e);
                }
            }
        }
        throw new IllegalStateException("catalog.json not found; run from the project root (" + SOURCE_PATH + ")");
    }

    private static Catalog parse(Reader reader) {
        Catalog catalog = new Gson().fromJson(reader, Catalog.class);
        for (Item item : catalog.novels) item.type = NOVEL;
        for (Item item : catalog.comics) item.type = COMIC;
        return catalog;
    }

    public List<Item> items(int type) { return type == COMIC ? comics : novels; }

    public Item item(int type, long id) {
        for (Item item : items(type)) if (item.id == id) return item;
        return null;
    }

    public Category category(int catId) {
        for (Category category : categories) if (category.cat_id == catId) return category;
        return null;
    }

    public Tag tag(long tagId) {
        for (Tag tag : tags) if (tag.tag_id == tagId) return tag;
        return null;
    }

    public Section section(long id) {
        for (Section section : sections) if (section.id == id) return section;
        return null;
    }

    public Goods goods(String goodsId) {
        for (List<Goods> list : List.of(goods, vip_goods, card_goods))
            for (Goods g : list) if (g.goods_id.equals(goodsId)) return g;
        return null;
    }

    /** A limited-time free section holding this item, or null. */
    public Section freeSection(Item item) {
        for (Section section : sections)
            if (section.free_hours > 0 && section.type == item.type && section.ids.contains(item.id)) return section;
        return null;
    }
}
