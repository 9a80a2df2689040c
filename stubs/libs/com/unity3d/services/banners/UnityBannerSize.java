// Stand-in for Unity Ads banners (not served by the registry): the size asked for a banner, in dp.
package com.unity3d.services.banners;

public class UnityBannerSize {

    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
