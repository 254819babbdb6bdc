/*
 * Static helpers shared across screens: the selected permit and its categories, the PRO flag kept
 * in default shared preferences, downsampled bitmap loading, alert dialog builders, the PRO in-app
 * purchase, and launching other apps or the mock test. The helpers that need a Context get it from
 * getContext, which returns the BaseActivity that was last created, started or resumed.
 * setProStatus writes the flag, reloads the categories and sends a local broadcast, and
 * getProStatus reads the same key. The dialog helpers chain from createDialog through
 * createDialogWithButtons, and the show variants build the dialog and show it in one step.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.iteration.ads.BannerView;
import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.store.billing.Product;
import lib.store.billing.PurchaseManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Utilidades varias
 */
public class AppUtils {
    public static ArrayList<Question> selectedQuestions = new ArrayList<>();
    /**
     * Categories of the current permit; setPermit replaces the whole list, so code that kept an
     * earlier reference still holds the previous permit's categories.
     */
    public static ArrayList<Category> categories = new ArrayList<>();

    /**
     * Starts as "PCV", but the static block below replaces it with the stored selection when the
     * class is first used.
     */
    public static String permit = "PCV";

    public static boolean proPurchased;

    static {
        // Runs once, on first use of the class, and reads the stored permit through getContext, so
        // it depends on BaseActivity.instance having been set.
        setPermit(PreferencesManager.getInstance(getContext()).getSelectedPermit());
    }

    /**
     * Hides banners while PRO is active and saves the flag under the key getProStatus reads; apply
     * updates the in-memory preferences at once, so getProStatus sees the new value straight away.
     * Categories are then reloaded for the unchanged permit, and receivers registered in this
     * process hear of the change through the local broadcast.
     */
    public static void setProStatus(boolean pro_is_active){
        BannerView.setCanShow(!pro_is_active);
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mPrefs.edit().putBoolean("PRO_UPGRADE_PREF_KEY", pro_is_active).apply();
        setPermit(permit);

        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getContext());
        broadcaster.sendBroadcast(new Intent("ProStatusChangedMessage"));
    }

    public static void setPermit(String p){
        Log.d("Global","setPermit: "+p);
        permit = p;
        categories = QuizDatabase.getCategoriesForPermit(permit);
    }

    /** Calcula el factor de submuestreo del bitmap */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request keeps factor 1; otherwise the smaller side sets the
        // factor, e.g. 2000x1000 with a 500x250 request gives 1000/250 = 4, and 1200x1600 with
        // 400x400 gives 1200/400 = 3.
        if (height > reqHeight || width > reqWidth) {

            if(width > height)
                inSampleSize  = Math.round((float) height / reqHeight);
            else
                inSampleSize  = Math.round((float) width / reqWidth);
        }

        return inSampleSize;
    }

    /** Incrementa el contador de tests realizados */
    public static void incrementTestCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        int count = pref.getInt("TEST_COUNT_VAR",0);
        pref.edit().putInt("TEST_COUNT_VAR", count + 1).apply();
        Log.d("Global", "countTest: "+(count+1));
    }

    // ----------------------------------------------------------------------------------
    // Dialogos de Alert y Confirm

    /** Genera un dialogo sin callbacks para los botones */
    public static AlertDialog createDialog(Context context, String title, String message, String okButtonTitle) {
        return createDialog(context, title, message, okButtonTitle, null);
    }

    /** Genera un dialogo preparado con botones OK */
    public static AlertDialog createDialog(Context context, String title, String message, String okButtonTitle, DialogInterface.OnClickListener okHandler) {
        return createDialogWithButtons(context, title, message, okButtonTitle, null, okHandler, null);
    }

    /** Genera un dialogo preparado con botones OK | Cancel */
    public static AlertDialog createDialogWithButtons(Context context, String title, String message, String okButtonTitle, String cancelButtonTitle, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // A null title leaves that button out; a null handler still adds the button, which only
        // closes the dialog when tapped.
        if(okButtonTitle!=null) {
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, okButtonTitle, okHandler);
        }
        if(cancelButtonTitle!=null) {
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonTitle, cancelHandler);
        }
        return alertDialog;
    }

    // -----------------------------------------------------------------------------------


    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // Gives null without decoding when the image stream cannot be opened.
        InputStream is = QuizDatabase.openImageStream(path);
        if(is==null) {
            return null;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: BitmapFactory fills outWidth and outHeight without allocating pixels,
        // but it consumes the stream, so the stream is closed and opened again for the real
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException ignored) { }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);


        // Decode bitmap with inSampleSize set
        is = QuizDatabase.openImageStream(path);
        // The second pass decodes pixels at 1/inSampleSize of each side, e.g. factor 4 turns
        // 2000x1000 into 500x250.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException ignored) { }

        return bitmap;
    }

    /** Devuelve 1 si la versión PRO está activa, 2 si no */
    public static int getProStatus(){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // A missing key counts as free, so 2 comes back until setProStatus(true) has been called.
        if(! mPrefs.getBoolean("PRO_UPGRADE_PREF_KEY", false)){
            return 2;
        }else{
            return 1;
        }
    }

    /**
     * Gives null when the asset cannot be opened (the stack trace is printed) or cannot be
     * decoded.
     */
    public static Bitmap loadAssetBitmap(String assetUri) {
        AssetManager mgr = getContext().getAssets();
        Bitmap bmp = null;
        try {
            InputStream is = mgr.open(assetUri);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) { e.printStackTrace(); }
        return bmp;
    }

    public static InputStream openAsset(String uri) {

        AssetManager mgr = getContext().getAssets();
        InputStream is = null;
        try {
            is = mgr.open(uri);
        } catch (IOException ignored) { }
        return is;
    }

    /**
     * BaseActivity sets this instance in onCreate, onStart and onResume, so it is the activity
     * shown most recently, or null before any BaseActivity has been created.
     */
    public static Context getContext(){
        return BaseActivity.getInstance();
    }
    public static String getAboutTitle(){
        return getContext().getString(R.string.about_title_fmt, getContext().getString(R.string.app_name), "5.5");
    }

    public static void openGoPro(Activity activity){
        Intent intent = new Intent(activity, GoProActivity.class);
        activity.startActivity(intent);
    }

    public static String getPermitTitle(){

        // E.g. with permit "PCV" this is the permission string, a space, then "PCV".
        return String.format("%s %s", getContext().getString(R.string.permission), permit);
    }

    public static void purchasePro(Activity activity, String channel) {
        AppUtils.purchaseProWithCallback(activity, channel, null);
    }
    public static void purchaseProWithCallback(Activity activity, String channel, final PurchaseManager.ResultCallback callback){
        // The PRO product is looked up by its SKU resource as a non-consumable in-app item, and
        // the purchase starts only once it has loaded.
        Product.load(activity, activity.getString(R.string.sku_pro_upgrade), Product.Consumption.NonConsumable, Product.Type.INAPP,
                product -> PurchaseManager.purchase(activity, product, result -> {
                    // Only a successful purchase logs an AppsFlyer purchase event with the given
                    // channel and a fixed revenue and currency; after that the callback, if one
                    // was passed, gets every result, success or not.
                    if (result == PurchaseManager.Result.SUCCESS) {
                        Map<String, Object> eventValues = new HashMap<String, Object>();
                        eventValues.put("af_channel", channel);
                        eventValues.put("af_content_type", "premium");
                        eventValues.put("af_content_id", "pro_version");
                        eventValues.put("af_revenue", 4.64);
                        eventValues.put("af_currency", "EUR");
                        AppsFlyerLib.getInstance().logEvent(DrivingApp.getInstance(), "af_purchase", eventValues);
                    }
                    if(callback!=null ) {
                        callback.onResult(result);
                    }
                })
        );
    }

    /** Inicia una app, si no está instalada devuelve false */
    public static boolean launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // A null intent, e.g. when the package is not installed or has no launcher activity,
            // ends in false, and so does any thrown exception.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // -----------------------------------------------------------------------------------
    // Dialogos de Alert y Confirm



    /** Muestra un alert con dos botones (Ok | Cancel) */
    public static void showAlertWithButtons(Context context, String title, String message, String okButtonTitle, String cancelButtonTitle, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler) {
        AlertDialog alertDialog = createDialogWithButtons(context, title, message, okButtonTitle, cancelButtonTitle, okHandler, cancelHandler);
        alertDialog.show();
    }


    /** Prepara y muestra un dialogo con los datos especificados */
    public static void showAlert(Context context, String title, String message, String buttonTitle) {
        // One button with no handler, so tapping it only closes the alert.
        showAlertWithButtons(context,title, message, buttonTitle, null, null, null);
    }

    public static void startMockTest(Activity activity) {
        // QuizDatabase prepares the random test before TestActivity starts, and the activity opens
        // with extras Mode 1 and Question 0.
        QuizDatabase.loadRandomTest();

        Intent intent = new Intent(activity, TestActivity.class);
        intent.putExtra("Mode",1);
        intent.putExtra("Question", 0);
        activity.startActivity(intent);
    }
}
