// Stand-in for DanmakuFlameMaster (not served by the registry): a collection of danmaku (comments
// that fly over the screen), as a parser returns it. The code only creates and returns one.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
