// Stand-in for ShareSDK (not served by the registry): hands out the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;

public final class ShareSDK {

    private ShareSDK() {
    }

    /** The platform of that name, or null for a platform the stand-in does not have. */
    public static Platform getPlatform(String name) {
        return Facebook.NAME.equals(name) ? new Facebook() : null;
    }
}
