/*
 * Shows the SDK splash screen on a white background, then opens MainActivity and finishes itself
 * when the splash stops.
 */
package com.belrelor.jxhclocal;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 闪屏页
 */
public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    public int getBackgroundColor() {
        // 闪屏页背景颜色为白色
        return Color.WHITE;
    }

}
