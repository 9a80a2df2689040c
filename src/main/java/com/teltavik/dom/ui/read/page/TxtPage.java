/*
 * Holds one paginated page of text: its lines, how many leading lines are the chapter title, the
 * chapter it belongs to, and flags for ad or author pages. Equality and hashing use only
 * chapterId, so any two pages of the same chapter compare equal.
 */
package com.teltavik.dom.ui.read.page;

import com.teltavik.dom.model.BookChapter;

import java.util.List;
import java.util.Objects;

/**
 * 数据为Text的页面实体类
 */

public class TxtPage {
    public boolean AdPosition;
    public int position;  // 页码数
    public String title;  // 本页对应章节的标题
    public List<String> lines;  // 每行文字内容
    public int titleLines;  // 本页的标题行数
    public long chapterId;
    public BookChapter bookChapter;
    public boolean isInterstitialAd = false; // 是否为插页广告
    public int pageStyle = 0; // 页面样式
    public boolean isAuthorPage = false;

    public TxtPage() {
    }

    public TxtPage(long chapterId) {
        this.chapterId = chapterId;
    }
    public static void getLineTexts(TxtPage page) {
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, which compares chapterId alone.
        return Objects.hash(chapterId);
    }

    public String getLineTexts() {
        if (lines == null || lines.isEmpty()) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        // 标题行数为 -1 时从第一行开始拼接
        int beginLine = titleLines == -1 ?  0: titleLines;
        for (int i = beginLine; i < lines.size(); i++){
            ret.append(lines.get(i));
        }
        return ret.toString();

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof  TxtPage) {
            return chapterId == ((TxtPage)o).chapterId;
        }
        return super.equals(o);
    }
}
