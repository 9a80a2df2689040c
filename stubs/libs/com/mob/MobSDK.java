// Stand-in for MobSDK (not served by the registry; a push service is not rebuilt): takes the
// user's answer to the privacy policy. The stand-in gathers and sends nothing, so the answer
// changes nothing.
package com.mob;

public final class MobSDK {

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
