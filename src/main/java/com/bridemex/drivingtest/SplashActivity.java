/*
 * Shows the splash screen while it settles the upgrade status, consent and ads, then opens the
 * main screen once. onCreate loads the pro upgrade product. The purchase check stores the pro
 * status and starts the consent flow, which is given initAnalytics and checkAdsOrContinue as
 * callbacks. Non-pro users get a splash interstitial with a ten-second timeout, while pro users
 * wait splashDelayMillis. The first of ad finished, ad error, timeout or delay to call goToMain
 * wins, and nulling the two ad actions there makes every later call do nothing.
 */
package com.bridemex.drivingtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.iteration.ads.AdsInitializer;
import com.iteration.ads.AppOpenAdsManager;
import com.iteration.ads.callbacks.interstitial.InterstitialListener;
import com.bridemex.drivingtest.firebase.FirebaseHelper;
import com.bridemex.pcvtheorytestfreemium.R;

import sdk.ads.Interstitials;
import lib.store.billing.Product;
import lib.store.billing.PurchaseManager;
import sdk.services.consent.ConsentManager;

public class SplashActivity extends BaseActivity
{
    /**
     * How long, in milliseconds, the splash stays up when no interstitial is shown.
     */
    protected int splashDelayMillis = 2000;

    /**
     * Bound to the main looper. onDestroy clears its pending callbacks, so a late timeout or delay
     * cannot open the main screen after this activity is gone.
     */
    private Handler handler;

    /**
     * Together with adSkipAction this works as a run-once flag: goToMain nulls both, and the ad
     * listener checks them before running.
     */
    private Runnable adShownAction = this::onAdShown;

    private Runnable adSkipAction = this::onAdFailed;

    /**
     * Checks if the app is pro and whenever to display interstitials if not or to continue immediately
     */
    private void checkAdsOrContinue()
    {
        // Only a pro status of exactly 1 skips the interstitial.
        if (AppUtils.getProStatus() != 1) {
            loadInterstitial();
        } else {
            handler.postDelayed(this::onSplashDelayElapsed, splashDelayMillis);
        }
    }

    /**
     * Runs the ad consent flow
     */
    private void runConsentFlow()
    {
        ConsentManager.requestConsent(this, this::initAnalytics, this::checkAdsOrContinue);
    }

    private void queryPurchases()
    {
        // The loaded product goes to handlePurchase and then to the purchase check, and that chain
        // drives the rest of startup.
        Product.load(this, getString(R.string.sku_pro_upgrade), Product.Consumption.NonConsumable, Product.Type.INAPP, this::handlePurchase);
    }

    private void goToMain(boolean shouldCacheNextAd)
    {
        // Guards against a second call, e.g. an ad that finishes after 4 seconds opens the main
        // screen, and the 10-second timeout that fires later does nothing here.
        if (adShownAction == null || adSkipAction == null) {
            return;
        }
        adShownAction = null;
        adSkipAction = null;
        Intent intent = new Intent(getApplicationContext(), main.class);
        startActivity(intent);
        // The next splash interstitial is preloaded only after an ad was actually shown.
        if (shouldCacheNextAd) {
            Interstitials.preload(this, getString(R.string.splash_admob), getString(R.string.app_huawei_interstitial_splash_uuid), null);
        }
        finish();
    }

    private void initAnalytics()
    {
        // Each analytics service is started only when consent for its identifier is present.
        // Without Firebase consent, messaging, analytics and crash collection are switched off
        // explicitly.
        if (ConsentManager.hasConsent("c:appsflyer-YrPdGF63")) {
            AppsFlyerLib.getInstance().start(this);
        }
        if (ConsentManager.hasConsent("c:googlefir-jQtPHL8g"))  {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            FirebaseHelper.requestUserId(customerUserId -> {
                AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
            });
        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }
        // The ad SDKs are set up only for non-pro users, ahead of the interstitial decision that
        // follows.
        if (AppUtils.getProStatus() != 1) {
            AdsInitializer.initAmazon(this, getString(R.string.app_amazon_key));
            AppOpenAdsManager.getInstance().loadAd();
        }
        checkAdsOrContinue();
    }

    private void onConsentResult (PurchaseManager.Result result)
    {
        // Any result other than SUCCESS stores pro as false, so a failed check counts as not
        // purchased.
        AppUtils.setProStatus(result == PurchaseManager.Result.SUCCESS);
        runConsentFlow();
    }

    private void handlePurchase (Product purchase)
    {
        PurchaseManager.checkPurchase(this, purchase, this::onConsentResult);
    }

    /*
     * Ad events
     */
    private void onAdTimeout ()
    {
        goToMain(false);
    }

    private void onAdShown ()
    {
        goToMain(true);
    }

    private void onAdFailed ()
    {
        goToMain(false);
    }

    private void onSplashDelayElapsed ()
    {
        goToMain(false);
    }

    /**
     * Shows the splash interstitial and continues to the main screen when it finishes, fails or times out.
     */
    void loadInterstitial()
    {
        InterstitialListener listener = new InterstitialListener() {
            @Override
            public void onError(Object error) {
                if (adSkipAction != null) {
                    adSkipAction.run();
                }
            }

            @Override
            public void onFinished() {
                if (adShownAction != null) {
                    adShownAction.run();
                }
            }
        };
        // Caps the wait for the interstitial at 10 seconds. If the ad has already ended,
        // goToMain's guard turns this into a no-op.
        handler.postDelayed(this::onAdTimeout, 10000);
        Interstitials.show(
            this,
            getString(R.string.splash_admob), getString(R.string.app_amazon_interstitial_splash_uuid),
            getString(R.string.app_huawei_interstitial_splash_uuid), listener, false
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // Created before queryPurchases, since the startup callbacks that follow post to it.
        handler = new Handler(Looper.getMainLooper());

        PurchaseManager.setDebug(false);
        queryPurchases();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
