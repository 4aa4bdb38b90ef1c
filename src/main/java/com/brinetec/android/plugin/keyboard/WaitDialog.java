/*
 * A themed dialog whose content is a layout looked up by resource name, with a text view whose
 * message can be changed after the dialog is created.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WaitDialog extends Dialog {
    TextView loadingText;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resId = resources.getIdentifier("brinetec_plugin_wait_dialog", "layout", packageName);
        View view = LayoutInflater.from(context).inflate(resId, null);
        resId = resources.getIdentifier("brinetec_waitHttpResDialog", "id", packageName);
        LinearLayout layout = (LinearLayout) view.findViewById(resId);
        resId = resources.getIdentifier("brinetec_loading_text", "id", packageName);
        // loadingText is kept so that setMessage can replace its text later.
        this.loadingText = (TextView) view.findViewById(resId);
        // The content view is the view with id brinetec_waitHttpResDialog, not the inflated root
        // itself.
        this.setContentView(layout);
    }

    public final void setMessage(String message) {
        this.loadingText.setText(message);
    }
}
