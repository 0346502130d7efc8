/*
 * Common AppCompatActivity superclass of the app's screens; it adds nothing itself.
 */
package com.telrano.gif_yns;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
