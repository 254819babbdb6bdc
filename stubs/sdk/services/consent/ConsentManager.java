/* Stand-in for the consent platform: the flow completes at once with no consent given. */
package sdk.services.consent;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class ConsentManager {
    public static void requestConsent(Activity activity, Runnable onCompleted, Runnable onFailed) {
        onCompleted.run();
    }

    public static boolean hasConsent(String vendor) {
        return false;
    }

    public static void showPrivacyOptions(FragmentActivity activity, Runnable onDismissed) {
        onDismissed.run();
    }
}
