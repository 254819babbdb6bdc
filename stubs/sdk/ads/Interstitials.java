/* Stand-in for the splash interstitial SDK: no ad is available, so show reports an error on the main looper. */
package sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iteration.ads.callbacks.interstitial.InterstitialListener;

public class Interstitials {
    public static void preload(Activity activity, String adUnit, String huaweiUnit, InterstitialListener listener) {
    }

    public static void show(Activity activity, String adUnit, String amazonUnit, String huaweiUnit, InterstitialListener listener, boolean preload) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError("no ad available"));
    }
}
