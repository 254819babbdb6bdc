/* Stand-in for the app-open ad manager: no ad is ever loaded. */
package com.iteration.ads;

public class AppOpenAdsManager {
    private static final AppOpenAdsManager instance = new AppOpenAdsManager();

    public static AppOpenAdsManager getInstance() {
        return instance;
    }

    public void loadAd() {
    }
}
