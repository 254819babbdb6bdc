/*
 * Stand-in for the store's billing library: every purchase answers unpaid, and a product is owned
 * only when a test's own call to setOwned says so. Results come on the main looper.
 */
package lib.store.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PurchaseManager {
    public enum Result { SUCCESS, NOT_PURCHASED }

    public interface ResultCallback {
        void onResult(Result result);
    }

    private static final Set<String> owned = new HashSet<>();

    /** For tests only: what the store would answer for this SKU once paid. */
    public static void setOwned(String sku, boolean isOwned) {
        if (isOwned) owned.add(sku); else owned.remove(sku);
    }

    public static void setDebug(boolean debug) {
    }

    public static void checkPurchase(Activity activity, Product product, ResultCallback callback) {
        Result result = owned.contains(product.sku) ? Result.SUCCESS : Result.NOT_PURCHASED;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    public static void purchase(Activity activity, Product product, ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(Result.NOT_PURCHASED));
    }
}
