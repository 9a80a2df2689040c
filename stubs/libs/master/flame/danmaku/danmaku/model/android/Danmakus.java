// Stand-in for DanmakuFlameMaster (not served by the registry): an empty danmaku collection.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
}
