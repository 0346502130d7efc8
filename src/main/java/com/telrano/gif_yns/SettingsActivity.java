/*
 * Settings screen with two actions. Privacy goes through the running MainActivity and does nothing
 * when there is none; rate us uses MainActivity's static helper.
 */
package com.telrano.gif_yns;

import android.os.Bundle;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        findViewById(R.id.privacy).setOnClickListener(v -> {
            MainActivity main = MainActivity.getInstance();
            if (main != null) main.openPrivacy();
        });
        findViewById(R.id.rateUs).setOnClickListener(v -> MainActivity.showRateUs(this));
    }
}
