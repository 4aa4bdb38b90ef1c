/*
 * Hosts the game page and the channel SDK in one activity. onCreate sets up DownlocalSdk from four
 * string resources, then links a JsInterface and a SdkInterface so that each can reach the other.
 * Each lifecycle callback goes to DownlocalSdk first, where it has a matching hook, and then to
 * SdkInterface. Intents, activity results, configuration, permission results and saved state go
 * only to SdkInterface. The back key is taken over and sent through the SDK's exit path.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belrelor.downlocal.DownlocalSdk;

/**
 * 游戏主页面: X5 网页 + 渠道SDK
 */
public class MainActivity extends Activity {
    private SdkInterface sdkInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DownlocalSdk.onCreate runs before init, and init gets the resource host, start URL,
        // client host and key from string resources.
        DownlocalSdk.onCreate(this);
        DownlocalSdk.init(this, getString(R.string.res_host), getString(R.string.start_url),
                getString(R.string.client_host), getString(R.string.xxtea_key));

        sdkInterface = new SdkInterface();
        // The two objects reference each other. JsInterface receives sdkInterface when it is
        // built, and sdkInterface.init receives jsInterface afterwards. For this reason
        // SdkInterface must be constructed first, and init must run before any SDK result can
        // reach the page.
        JsInterface jsInterface = new JsInterface(this, sdkInterface);
        DownlocalSdk.addJavascriptInterface(jsInterface, JsInterface.NAME);
        sdkInterface.init(this, jsInterface);

        // Permissions are requested last. The answer arrives in onRequestPermissionsResult, which
        // passes it to sdkInterface.
        DownlocalSdk.requestPermission(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DownlocalSdk.onStart();
        sdkInterface.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DownlocalSdk.onRestart();
        sdkInterface.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownlocalSdk.onResume();
        sdkInterface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DownlocalSdk.onPause();
        sdkInterface.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownlocalSdk.onStop();
        sdkInterface.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownlocalSdk.onDestroy();
        sdkInterface.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // DownlocalSdk is not told about new intents or activity results. Only the channel side
        // receives them.
        sdkInterface.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkInterface.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkInterface.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the framework from finishing the activity. Closing is left to
        // sdkInterface.exit, which ChannelTest shows asking for confirmation first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkInterface.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
