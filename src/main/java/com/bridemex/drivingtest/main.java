/*
 * Main menu screen. onCreate ties each menu button to onMenuAction with a fixed action code,
 * reloads the categories for the stored permit and runs the startup tasks the first time only.
 * Every onResume checks the PRO purchase with the store, sets the full-version and hazard buttons,
 * refreshes labels and notifications, and for non-PRO users may show a promotion. onMenuAction
 * plays a click, then opens the chosen screen, ad, app or store page.
 */
package com.bridemex.drivingtest;

import static com.bridemex.drivingtest.AppUtils.getProStatus;
import static com.bridemex.drivingtest.AppUtils.launchApp;
import static com.bridemex.drivingtest.AppUtils.openGoPro;
import static com.bridemex.drivingtest.AppUtils.setProStatus;
import static com.bridemex.drivingtest.AppUtils.startMockTest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.bridemex.drivingtest.firebase.FirebaseHelper;
import com.bridemex.drivingtest.notifications.Notifications;
import com.bridemex.pcvtheorytestfreemium.R;

import lib.ads.AdManager;
import lib.store.billing.Product;
import lib.store.billing.PurchaseManager;
import lib.store.promo.PromotionManager;

/**
 * Actividad Principal
 */
public class main extends BaseActivity {
    /**
     * The promotion manager is refreshed on every call, but the promotion appears only when
     * setPromotionShown(true) has set the flag; the flag is removed before showing, so each
     * setting gives one showing.
     */
    private void showPromotionIfNeeded() {
        PromotionManager.getInstance().refresh();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showPromotion = pref.getBoolean("SHOW_PROMOTION_KEY", false);
        if (showPromotion) {
            // Evita que se muestre más de una vez
            pref.edit().remove("SHOW_PROMOTION_KEY").apply();

            PromotionManager.getInstance().showPromotion(this);
        }
    }

    /**
     * Only a user stored as free triggers a store query, whose result goes through verifyPurchase
     * to onPurchaseChecked; a stored PRO status is not checked again here and just sets the
     * buttons.
     */
    private void checkProPurchase() {

        // Check la compra

        final Button btnFullVersion = findViewById(R.id.Bt_Fullversion);
        final Button btnPermisoAB = findViewById(R.id.bt_hazard_test);
        // 2: sin versión PRO
        boolean isFree = (getProStatus() == 2);
        if (isFree) {
            Product.load(this, getString(R.string.sku_pro_upgrade), Product.Consumption.NonConsumable, Product.Type.INAPP,
                    product -> verifyPurchase(btnFullVersion, btnPermisoAB, product));
        }else{
            btnFullVersion.setVisibility(View.GONE);
            btnPermisoAB.setVisibility(View.VISIBLE);
        }
    }
    private void onPurchaseChecked(Button btnFullVersion, Button btnPermisoAB, PurchaseManager.Result result) {
        // Read before setProStatus overwrites the flag, so the congratulation dialog appears only
        // when the status changes from not PRO to PRO.
        boolean wasPro = (getProStatus() == 1);
        boolean isPro = (result == PurchaseManager.Result.SUCCESS);
        setProStatus(isPro);
        if (isPro) {
            btnFullVersion.setVisibility(View.GONE);
            btnPermisoAB.setVisibility(View.VISIBLE);
        } else {
            btnPermisoAB.setVisibility(View.GONE);
        }
        if (isPro && !wasPro) {
            AlertDialog d = AppUtils.createDialog(this,
                    getString(R.string.congratulation),
                    getString(R.string.message_buy_full),
                    getString(R.string.ok));
            d.show();
        }
    }
    private void verifyPurchase(Button btnFullVersion, Button btnPermisoAB, Product purchase) {
        PurchaseManager.checkPurchase(this, purchase, result -> onPurchaseChecked(btnFullVersion, btnPermisoAB, result));
    }

    /**
     * Despite the name, true makes the next onResume of a non-PRO user show the promotion once.
     */
    public static void setPromotionShown(Context c, boolean show) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
        pref.edit().putBoolean("SHOW_PROMOTION_KEY", show).apply();
    }

    private void startTestActivity() {
        startMockTest(this);
    }

    /**
     * Codes come from the button listeners in onCreate; each screen started for a result uses its
     * action code as the request code.
     */
    public void onMenuAction(int action) {
        SoundPlayer.play(R.raw.click, this);

        switch (action) {
            case 0:
                getProStatus();
                startTestActivity();
                break;

            case 1: // Iniciar PRÁCTICA
                Intent intentPractice = new Intent(this, CategoriesActivity.class);
                // BaseActivity blocks touches whenever it starts an activity and unblocks them in
                // onResume, so the menu ignores taps until the user comes back.
                startActivityForResult(intentPractice, 1);
                break;

            case 2: // FILTRAR PREGUNTA
                // The interstitial is requested before the search screen starts.
                AdManager.showInterstitial(this, getString(R.string.anuncio_admob), getString(R.string.app_huawei_interstitial_uuid), null);
                Intent intentSearch = new Intent(this, SearchActivity.class);
                startActivityForResult(intentSearch, 2);
                break;

            case 3: // ESTADISTICAS
                Intent intentStats = new Intent(this, StatsActivity.class);
                startActivityForResult(intentStats, 3);
                break;
            case 4: // VER LIBRO
                Intent intentBook = new Intent(this, IndexBookActivity.class);
                startActivityForResult(intentBook, 4);
                break;

            case 5: // CONFIGURACION
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, 5);
                break;

            case 6:    // OBTENER FULL VERSION
                // A non-PRO user goes to the upgrade screen after a Firebase event is logged; a
                // PRO user gets the other app opened, or its store page through a market: URI when
                // it cannot be launched.
                if (getProStatus() != 1) {
                    FirebaseHelper.logEvent("click_gopro_screen_menu");
                    openGoPro(this);
                } else {
                    String freeApp = "com.bridemex.hptcgi";
                    if (!launchApp(main.this, freeApp)) {
                        // Redirige a la tienda si no está instalada
                        String URI = "market://details?id=" + freeApp;
                        Intent launchAppPromotionIntent = new Intent(Intent.ACTION_VIEW);
                        launchAppPromotionIntent.setData(Uri.parse(URI));
                        startActivity(launchAppPromotionIntent);
                    }
                }
                break;
            case 7:
                String dev_url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(dev_url));

                startActivity(intent2);
                break;

            // The same launch-or-store step as the PRO branch of code 6, whatever the PRO status.
            case 9:
                String freeApp = "com.bridemex.hptcgi";
                if (!launchApp(main.this, freeApp)) {
                    // Redirige a la tienda si no está instalada
                    String URI = "market://details?id=" + freeApp;
                    Intent launchAppPromotionIntent = new Intent(Intent.ACTION_VIEW);
                    launchAppPromotionIntent.setData(Uri.parse(URI));
                    startActivity(launchAppPromotionIntent);
                }
                break;
        }
    }

    void updateFullVersionButton() {
        Button buttonFullVersion = findViewById(R.id.Bt_Fullversion);
        // The label matches what code 6 does: an upgrade offer for non-PRO users, the other app
        // for PRO users.
        int buttonTitle = getProStatus() != 1 ? R.string.get_full_version : R.string.opc_get_hpt;
        buttonFullVersion.setText(buttonTitle);
    }

    // Create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.main);

        FirebaseHelper.logEvent("active_cats_test");

        // Reloads AppUtils.categories for the stored permit each time this screen is created.
        AppUtils.setPermit(PreferencesManager.getInstance(this).getSelectedPermit());

        // Botones del menu principal
        findViewById(R.id.Bt_Mock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             onMenuAction(0);
            }
        });

        findViewById(R.id.Bt_Practice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(1);
            }
        });

        findViewById(R.id.Bt_Search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(2);
            }
        });

        findViewById(R.id.Bt_Stats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(3);
            }
        });

        findViewById(R.id.Bt_Book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(4);
            }
        });

        findViewById(R.id.Bt_Settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(5);
            }
        });

        findViewById(R.id.Bt_Fullversion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(6);
            }
        });

        findViewById(R.id.bt_hazard_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(9);
            }
        });


        // This button is used for the more-apps action (code 7), and onResume sets its label.
        Button moreAppsButton = findViewById(R.id.Bt_SelectPermission);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuAction(7);
            }
        });

        if (getProStatus() != 0) {
            View imageFree = findViewById(R.id.free_image);
            imageFree.setVisibility(View.INVISIBLE);
        }

        // Only true when there is no saved instance state, so the startup tasks do not run again
        // when the activity is recreated.
        if (isFirstCreate()) {
            startup.tasks.core.StartupTasks.run(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The store result comes back through callbacks and may arrive later, so the button label
        // set just below uses the status stored so far.
        checkProPurchase();
        updateFullVersionButton();
        Button moreAppsButton = findViewById(R.id.Bt_SelectPermission);
        moreAppsButton.setText(R.string.more_apps);
        Notifications.update(this);


        // Users who are already PRO never see the promotion.
        if (getProStatus() != 1) {
            showPromotionIfNeeded();
        }
    }
}
