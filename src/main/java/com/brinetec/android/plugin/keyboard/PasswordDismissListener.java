package com.brinetec.android.plugin.keyboard;

import android.view.View;

/**
 * Closes the keyboard without invoking the JavaScript callback.
 */
final class PasswordDismissListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    PasswordDismissListener(PasswordKeyboard paramsafetyKeyboard) {
        keyboard = paramsafetyKeyboard;
    }

    @Override
    public final void onClick(View paramView) {
        this.keyboard.dismiss();
    }
}
