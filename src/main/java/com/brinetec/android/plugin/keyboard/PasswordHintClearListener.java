/*
 * Clears the password field's hint when the field is tapped; typed digits stay as they are.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class PasswordHintClearListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    PasswordHintClearListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        this.keyboard.inputField.setHint("");
    }
}
