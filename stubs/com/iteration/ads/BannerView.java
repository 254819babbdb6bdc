/* Stand-in for the ad library's banner: no banner is ever loaded, so there is nothing to allow or hide. */
package com.iteration.ads;

public class BannerView {
    public static void setCanShow(boolean show) {
    }
}
