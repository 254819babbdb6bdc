/*
 * Launch and purchase tests on the main menu. They check that the launcher intent reaches
 * SplashActivity and then the menu as a free user, with status 2 and three categories; that an
 * owned purchase noticed on resume switches to status 1 with five categories, one dialog and one
 * broadcast; that the upgrade screen's buy button alone leaves the status free; and that a resume
 * removes the stored promotion flag.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridemex.pcvtheorytestfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.store.billing.PurchaseManager;

public class LaunchTest extends AppTestBase {

    @Test
    public void theLauncherReachesTheMainMenuAsAFreeUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read from the merged manifest, so a changed launcher entry fails here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        // The splash has already finished itself by the time it hands over to the menu.
        assertTrue(splash.isFinishing());

        main menu = follow(splash, main.class);
        assertEquals(2, AppUtils.getProStatus());
        assertEquals(menu.getString(R.string.get_full_version), ((Button) menu.findViewById(R.id.Bt_Fullversion)).getText());
        assertEquals(View.GONE, menu.findViewById(R.id.bt_hazard_test).getVisibility());
        // Free users get three categories; the pro test below expects two more.
        assertEquals(3, AppUtils.categories.size());
        // The ad timeout comes later and starts nothing more
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten more seconds pass with no further activity started, so the splash opens the menu
        // only once.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    @Test
    public void anOwnedPurchaseTurnsTheAppProOnResume() {
        ActivityController<main> controller = startMain();
        main menu = controller.get();
        List<Intent> broadcasts = new ArrayList<>();
        // Collects the local broadcasts sent on a status change; exactly one is expected.
        LocalBroadcastManager.getInstance(menu).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { broadcasts.add(i); }
        }, new IntentFilter("ProStatusChangedMessage"));

        // Ownership is set after the menu is up, so only the following pause and resume can notice
        // it.
        PurchaseManager.setOwned(menu.getString(R.string.sku_pro_upgrade), true);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        assertEquals(1, AppUtils.getProStatus());
        assertEquals(menu.getString(R.string.message_buy_full), dialogMessage());
        assertEquals(1, broadcasts.size());
        assertEquals(View.GONE, menu.findViewById(R.id.Bt_Fullversion).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bt_hazard_test).getVisibility());
        assertEquals(5, AppUtils.categories.size());

        // PRO: the hazard test opens the other app's store page when it is not installed
        menu.findViewById(R.id.bt_hazard_test).performClick();
        assertEquals("market://details?id=com.bridemex.hptcgi", shadowOf(menu).getNextStartedActivity().getDataString());

        // The dialog comes once
        latestDialog().dismiss();
        // A second resume with the purchase still owned must not bring the dialog back.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void theUpgradeScreenPurchaseStaysUnpaid() {
        ActivityController<main> controller = startMain();
        controller.get().findViewById(R.id.Bt_Fullversion).performClick();
        GoProActivity goPro = follow(controller.get(), GoProActivity.class);

        goPro.findViewById(R.id.bt_buy_pro).performClick();
        ShadowLooper.idleMainLooper();
        // Even after the buy click and a resume, the status stays free and the category count
        // unchanged.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        assertEquals(2, AppUtils.getProStatus());
        assertEquals(3, AppUtils.categories.size());
    }

    @Test
    public void aFinishedTestHandsThePromotionOverOnceToAFreeUser() {
        ActivityController<main> controller = startMain();
        // Stores the promotion flag that the resume below is expected to consume.
        main.setPromotionShown(controller.get(), true);

        controller.pause().resume();
        // After the resume the key is gone from the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(controller.get()).contains("SHOW_PROMOTION_KEY"));
    }
}
