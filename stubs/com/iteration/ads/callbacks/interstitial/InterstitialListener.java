/* Stand-in for the ad library's interstitial callback. */
package com.iteration.ads.callbacks.interstitial;

public interface InterstitialListener {
    void onError(Object error);

    void onFinished();
}
