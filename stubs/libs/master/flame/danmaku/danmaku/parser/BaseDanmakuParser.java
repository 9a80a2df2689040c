// Stand-in for DanmakuFlameMaster (not served by the registry): a parser that turns a source into
// a danmaku collection; subclasses say how.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();
}
