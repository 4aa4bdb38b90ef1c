package com.brinetec.android.plugin.keyboard;

import android.view.View;

/**
 * Closes the keyboard without invoking the JavaScript callback.
 */
final class CreditDismissListener implements View.OnClickListener {
    final CreditKeyboard keyboard;

    CreditDismissListener(CreditKeyboard paramsafetyKeyboard) {
        keyboard = paramsafetyKeyboard;
    }

    @Override
    public final void onClick(View paramView) {
        this.keyboard.dismiss();
    }
}
