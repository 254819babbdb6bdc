/* Stand-in for the ad mediation helper: no ad is ever loaded or shown. */
package ads.mediation;

import android.app.Activity;

import com.iteration.ads.callbacks.interstitial.InterstitialListener;

public class AdsHelper {
    public static void loadInterstitial(Activity activity, String adUnit, String amazonUnit, String huaweiUnit, InterstitialListener listener, boolean preload) {
    }

    public static void showInterstitial(Activity activity, String adUnit, String huaweiUnit, InterstitialListener listener) {
    }
}
