/* Stand-in for the ad networks' start-up: there is no ad network here. */
package com.iteration.ads;

import android.content.Context;

public class AdsInitializer {
    public static void initAmazon(Context context, String appKey) {
    }
}
