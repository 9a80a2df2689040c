// Stand-in for Unity Ads banners (not served by the registry): why a banner failed to load. The
// stand-in's banners never fail, so none is made.
package com.unity3d.services.banners;

public class BannerErrorInfo {

    public String errorCode;
    public String errorMessage;
}
