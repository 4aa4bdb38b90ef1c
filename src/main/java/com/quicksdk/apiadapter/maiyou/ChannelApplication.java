/*
 * An Application subclass that adds nothing to the platform's default behaviour.
 */
package com.quicksdk.apiadapter.maiyou;

import android.app.Application;

public class ChannelApplication extends Application {
    public ChannelApplication() {
        super();
    }
}
