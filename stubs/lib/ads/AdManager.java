/* Stand-in for the ad library's interstitial manager: no ad is ever available, so nothing is shown. */
package lib.ads;

import android.app.Activity;

import com.iteration.ads.callbacks.interstitial.InterstitialListener;

public class AdManager {
    public static void showInterstitial(Activity activity, String adUnit, String huaweiUnit, InterstitialListener listener) {
    }
}
