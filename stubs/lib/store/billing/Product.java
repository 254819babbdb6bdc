/* Stand-in for the store's billing library: a product is loaded by its SKU on the main looper; nothing can be paid here. */
package lib.store.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Product {
    public enum Consumption { NonConsumable }

    public enum Type { INAPP }

    public interface LoadCallback {
        void onLoaded(Product product);
    }

    final String sku;

    Product(String sku) {
        this.sku = sku;
    }

    public static void load(Context context, String sku, Consumption consumption, Type type, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new Product(sku)));
    }
}
