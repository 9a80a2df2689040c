// Stand-in for Unity Ads (not served by the registry): options for showing an ad; none are used.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
