/*
 * Base activity whose lifecycle overrides only log each event under the SdkActivity tag and then
 * defer to the framework. onCreate sets up the window and closes the activity when Android
 * recreates it from saved state rather than restoring it. The other overrides keep default
 * behaviour, so changing one changes only its logging.
 */
package com.miveren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import unnamed.LogUtil;
import unnamed.TypePair;

public class SdkActivity extends Activity{

    private TypePair<Boolean, Bundle> pendingCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("SdkActivity", "==onCreate==");
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resizes the window when the soft keyboard opens, so input fields stay visible above it.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getDecorView().setDrawingCacheEnabled(true);

        // A non-null saved state means Android rebuilt the activity, for example after its process
        // was killed; the activity finishes at once instead of restoring.
        if (savedInstanceState != null) {
            LogUtil.log("SdkActivity", "onCreate", "SdkActivity is destroy, need to init");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("SdkActivity", "==onDestroy==");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.d("SdkActivity", "==onResume==");
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("SdkActivity", "==onNewIntent==");
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("SdkActivity", "==onSaveInstanceState==");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("SdkActivity", "==onRestoreInstanceState==");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("SdkActivity", "==onConfigurtionChanged==");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Overridden only for logging, so every close path is logged, including the one in onCreate.
     */
    @Override
    public void finish() {
        Log.d("SdkActivity", "==finish==");
        super.finish();
    }

    @Override
    public void onLowMemory() {
        Log.d("SdkActivity", "==onLowMemory==");
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        Log.d("SdkActivity", "==onPause==");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("SdkActivity", "==onStop==");
        super.onStop();
    }

    @Override
    protected void onStart() {
        Log.d("SdkActivity", "==onStart==");
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SdkActivity", "==onActivityResult==");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning the framework result keeps default key handling, such as the back key closing the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("SdkActivity", "==onKeyDown==");
        return super.onKeyDown(keyCode, event);
    }
}
