/*
 * Gives the danmaku engine a parser whose parse always returns a new, empty Danmakus.
 */
package com.teltavik.dom.ui.activity

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class ComicLookDanmuParser : BaseDanmakuParser() {
    override fun parse(): IDanmakus {
        return Danmakus()
    }

}
