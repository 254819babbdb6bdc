/*
 * Shows the upgrade layout and sends its buy button to AppUtils.purchasePro with this activity and
 * the string given.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;

import com.bridemex.pcvtheorytestfreemium.R;

/**
 * The upgrade screen: its button buys the PRO version.
 */
public class GoProActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gopro);
        findViewById(R.id.bt_buy_pro).setOnClickListener(v -> AppUtils.purchasePro(this, "gopro_screen"));
    }
}
