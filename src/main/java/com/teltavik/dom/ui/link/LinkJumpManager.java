/*
 * Holds one process-wide jump target (LinkBean), built either from a link URL or from explicit
 * ids. setLinkUrl parses the query with setUrlToMap and chooses the page kind by searching the
 * whole URL for "binfo" (type 1), "bread" (2), "cinfo" (3) or "cread" (4). getLinkBean returns the
 * latest result, which can be null. The instance is created lazily with double-checked locking.
 */
package com.teltavik.dom.ui.link;

import android.content.Context;
import android.text.TextUtils;

import com.teltavik.dom.utils.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public class LinkJumpManager {
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile LinkJumpManager linkJumpManager;

    public static LinkJumpManager getInstance() {
        if (linkJumpManager == null) {
            synchronized (LinkJumpManager.class) {
                if (linkJumpManager == null) {
                    linkJumpManager = new LinkJumpManager();
                }
            }
        }
        return linkJumpManager;
    }

    private LinkBean linkBean;


    public LinkBean getLinkBean() {
        return linkBean;
    }

    /**
     * 跳转链接设置
     */
    public void setLinkUrl(Context context, String linkUrl) {
        // The old target is cleared first, so a link that matches no page leaves null instead of
        // the previous target.
        if (linkBean != null) {
            linkBean = null;
        }
        Map<String, String> map = setUrlToMap(linkUrl);
        if (map == null || map.isEmpty()) {
            linkBean = new LinkBean();
            linkBean.type = 0;
            return;
        }
        // The test is for "code" anywhere in the URL, so map.get("code") can be null when the word
        // appears only outside the query.
        if (linkUrl.contains("code"))
            ShareUtils.putString(context, "AFCODE", map.get("code"));
        /**
         * 解析跳转码
         */
        try {
            // The first matching keyword wins; a URL containing both "binfo" and "cread" gives
            // type 1. "b=" is also a plain substring test, so "sub=1" passes it. map.get("b") is
            // then null, Long.parseLong throws NumberFormatException, and the catch leaves
            // linkBean null.
            if (linkUrl.contains("binfo")//书籍详细页
            ) {
                if (linkUrl.contains("b=")) {
                    linkBean = new LinkBean();
                    linkBean.type = 1;
                    linkBean.book_id = Long.parseLong(map.get("b"));
                }
            } else if (linkUrl.contains("bread")//小说阅读页
            ) {
                if (linkUrl.contains("b=")) {
                    linkBean = new LinkBean();
                    linkBean.type = 2;
                    linkBean.book_id = Long.parseLong(map.get("b"));
                    if (linkUrl.contains("c=")) {
                        linkBean.chapter_id = Long.parseLong(map.get("c"));
                    }
                }
            } else if (linkUrl.contains("cinfo")//漫画详细页
            ) {
                if (linkUrl.contains("b=")) {
                    linkBean = new LinkBean();
                    linkBean.type = 3;
                    // Comic targets keep their id in comic_id, not book_id.
                    linkBean.comic_id = Long.parseLong(map.get("b"));
                }
            } else if (linkUrl.contains("cread")//漫画阅读页
            ) {
                if (linkUrl.contains("b=")) {
                    linkBean = new LinkBean();
                    linkBean.type = 4;
                    linkBean.comic_id = Long.parseLong(map.get("b"));
                }
            }
        } catch (NumberFormatException e) {
            linkBean = null;
        }
    }

    /**
     * 跳转链接设置
     */
    public void setBook(int type, String book_id, String chapter_id, String display_order) {
        // type 1 gives a book reading target (type 2). Any other value gives type 4, with the id
        // in book_id and a display_order. Unlike setLinkUrl, a parse failure here throws to the
        // caller.
        if (type == 1) {
            linkBean = new LinkBean();
            linkBean.type = 2;
            linkBean.book_id = Long.parseLong(book_id);
            linkBean.chapter_id = Long.parseLong(chapter_id);
        } else {
            linkBean = new LinkBean();
            linkBean.type = 4;
            linkBean.book_id = Long.parseLong(book_id);
            linkBean.chapter_id = Long.parseLong(chapter_id);
            linkBean.display_order = Integer.parseInt(display_order);
        }
    }


    /**
     * type 0 means the link had no usable query, and 3 and 4 are comic detail and comic reading.
     * Unset ids stay 0.
     */
    public static class LinkBean {
        //书籍或漫画跳转方式 1详情页，2阅读页
        public int type;
        public long book_id;
        public long comic_id;
        public long chapter_id;
        public int display_order;

        @Override
        public String toString() {
            return "LinkBean{" +
                    "type=" + type +
                    ", book_id=" + book_id +
                    ", comic_id=" + comic_id +
                    ", chapter_id=" + chapter_id +
                    '}';
        }
    }


    /**
     * Only the text after the last '?' is parsed, and later duplicates replace earlier ones. For
     * example, "x?b=1&c=2" gives {b=1, c=2}, while "x?y" gives an empty map, which setLinkUrl
     * treats as type 0.
     */
    public static Map<String, String> setUrlToMap(String url) {
        // Returns null rather than an empty map when there is no '?' or nothing follows the last
        // one.
        if (!url.contains("?")) {
            return null;
        }
        String linkParameter = url.substring(url.lastIndexOf('?') + 1);
        if (TextUtils.isEmpty(linkParameter)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        if (linkParameter.contains("&")) {
            String[] param = linkParameter.split("[&]");
            for (String parameter : param) {
                String[] p = parameter.split("[=]");
                // With several pairs, a pair must split into exactly two parts with a non-empty
                // key. "a=1=2" and "=1" are skipped.
                if (p != null && p.length == 2 && !TextUtils.isEmpty(p[0]) && !TextUtils.isEmpty(p[0]))
                    map.put(p[0], p[1]);
            }
        } else {
            String[] parameter = linkParameter.split("[=]");
            // A single pair only needs at least two parts, so "a=1=2" is kept as a=1.
            if (parameter != null && parameter.length > 1 && !TextUtils.isEmpty(parameter[0]) && !TextUtils.isEmpty(parameter[0]))
                map.put(parameter[0], parameter[1]);
        }
        return map;
    }
}
