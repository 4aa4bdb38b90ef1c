/*
 * Closes the password popup when the cancel control is tapped; nothing is sent back through the JS
 * bridge.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class PasswordDismissListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    PasswordDismissListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        this.keyboard.dismiss();
    }
}
