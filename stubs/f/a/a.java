/* Stand-in for the ad library's interstitial entry point: no ad is available, so the callback is never run. */
package f.a;

import android.app.Activity;

public class a {
    public static void c(Activity activity, String adUnit, String huaweiUnit, com.iteration.ads.c.a.b shown) {
    }
}
