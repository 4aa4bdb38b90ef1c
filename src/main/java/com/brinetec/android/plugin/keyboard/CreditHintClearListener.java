/*
 * Clears the input field's hint when the field itself is tapped; any typed digits are left
 * unchanged.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class CreditHintClearListener implements View.OnClickListener {
    final CreditKeyboard keyboard;

    CreditHintClearListener(CreditKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        this.keyboard.inputField.setHint("");
    }
}
