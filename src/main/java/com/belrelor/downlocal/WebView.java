/*
 * Web view subclass whose only constructor passes a null attribute set.
 */
package com.belrelor.downlocal;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends com.tencent.smtt.sdk.WebView {
    public WebView(Context context) {
        super(context, (AttributeSet) null);
    }
}
