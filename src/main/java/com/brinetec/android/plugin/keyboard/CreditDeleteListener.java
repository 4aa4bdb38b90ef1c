/*
 * Removes the last character from the card pad's input field when the delete key is pressed.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class CreditDeleteListener implements View.OnClickListener {
    final CreditKeyboard keyboard;

    CreditDeleteListener(CreditKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        String str = this.keyboard.inputField.getText().toString();
        // With one character or none, the text is set to null, which leaves the field empty.
        if ((str != null) && (str.length() > 1)) {
            str = str.substring(0, str.length() - 1);
            this.keyboard.inputField.setText(str);
        } else {
            this.keyboard.inputField.setText(null);
        }
    }
}
