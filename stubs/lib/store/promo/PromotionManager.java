/* Stand-in for the promotion service: there is no promotion to fetch or show. */
package lib.store.promo;

import android.app.Activity;

public class PromotionManager {
    private static final PromotionManager instance = new PromotionManager();

    public static PromotionManager getInstance() {
        return instance;
    }

    public void refresh() {
    }

    public void showPromotion(Activity activity) {
    }
}
