package com.bridemex.drivingtest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Super clase para activities
 */
public class BaseActivity extends AppCompatActivity {
    private Bundle savedState;
    private boolean isFirstCreate;
    private ClickableMenuInflater menuInflater;
    /**
     * Holds the activity most recently created, started or resumed. It is never cleared, so
     * AppUtils.getContext may return one that is no longer in front or already destroyed.
     */
    static BaseActivity instance;
    private boolean isDestroyed;
    
    /** Devuelve la instancia de la actividad */
    public static BaseActivity getInstance() {
        return instance;
    }

    /** Representa un callback para responder al resultado de un pedido de permisos (Android 23) */
    public interface PermissionCallback {
        /** Se invoca al resolver el permiso (0: concedido, -1: denegado o sin resultado, -2: denegado sin mostrar explicación)*/
        void onResult(int permissionResult);
    }

    /** Bloquea los touches de pantalla */
    public void blockTouches() {
        // Changes the window flag on the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable()  {
            public void run() {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /** Habilita los touches de pantalla */
    public void unblockTouches() {
        runOnUiThread(new Runnable()  {
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public boolean isActivityDestroyed() {
        return isDestroyed;
    }

    public boolean isFirstCreate() {
        return isFirstCreate;
    }

    /** Devuelve el MenuInflater con manejo de clicks en ActionBar items */
    @Override
    public MenuInflater getMenuInflater() {
        // Created lazily and cached so every inflation goes through the same wrapper.
        if(menuInflater==null) {
            menuInflater = new ClickableMenuInflater(this, super.getMenuInflater());
        }
        return menuInflater;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that anything reached from here on gets this activity
        // through AppUtils.getContext; AppUtils' static initializer depends on it.
        instance = this;
        isDestroyed = false;
        super.onCreate(savedInstanceState);
        // Intent extras are copied first and saved instance state second, so a key present in both
        // keeps the saved value.
        savedState = new Bundle();
        if(getIntent()!=null && getIntent().getExtras()!=null) {
            savedState.putAll(getIntent().getExtras());
        }
        if(savedInstanceState!=null) {
            savedState.putAll(savedInstanceState);
        }
        // True only on a fresh creation; false when the system recreates the activity with saved
        // state.
        isFirstCreate = (savedInstanceState==null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    /** Contiene los datos del Pedido de Permisos actual */
    private class PendingPermissionRequest {
        String[] permissions;
        PermissionCallback callback;
    }



    /** Pedidos de permiso en proceso */
    HashMap<Integer, PendingPermissionRequest> pendingRequests = new HashMap<>();

    /** Procesa el resultado de un pedido de permisos */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Obtiene el request correspondiente
        PendingPermissionRequest request = pendingRequests.remove(requestCode);
        if(request==null) {
            return;
        }

        // Procesa el resultado ( success si todas las grantResults son GRANTED )


        int result = -1;
        // Result: 0 when every permission is granted. -1 when results are missing, their count
        // differs from the request, or a denial still allows a rationale. -2 when denied and no
        // rationale would be shown.
        if(grantResults!=null && grantResults.length==request.permissions.length) {
            // Si todos estan en granted : result = 0
            result = 0;
            // Stops at the first denied permission; its rationale state alone decides between -1
            // and -2.
            for(int i=0; i< permissions.length; i++) {
                boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if(!isGranted) {
                    boolean shouldShowMessage = shouldShowRequestPermissionRationale(permissions[i]);
                    result = shouldShowMessage ? -1 : -2;
                    break;
                }
            }
        }

        // Llama al callback con el resultado
        if(request.callback!=null) {
            request.callback.onResult(result);
        }
    }

    // Resume
    @Override
    protected void onResume() {
        instance = this;
        super.onResume();

        unblockTouches();
    }

    // Start
    @Override
    protected void onStart() {
        instance = this;
        super.onStart();
    }

    @Override
    public void startActivity(Intent intent) {
        // Touches stay blocked from the launch until this activity's next onResume, so further
        // taps cannot start a second screen in between.
        blockTouches();
        super.startActivity(intent);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        blockTouches();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        blockTouches();
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /** Implementación del MenuInflater con manejo de clicks en ActionBar */
    static class ClickableMenuInflater extends MenuInflater {
        private Activity activity;
        private MenuInflater inflater;

        /** Constructor */
        ClickableMenuInflater(Activity activity, MenuInflater inflater) {
            super(activity);
            this.activity = activity;
            this.inflater = inflater;
        }

        @Override
        public void inflate(int menuRes, Menu menu) {
            inflater.inflate(menuRes, menu);

            // Asigna los listeners a la actionview de todos los items
            for(int i=0; i<menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                View view = item.getActionView();
                if(view!=null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.onOptionsItemSelected(item);
                        }
                    });
                }
            }

        }
    }
}
