/*
 * Closes the card keyboard popup when the cancel control is tapped, without reporting anything
 * through the JS bridge.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class CreditDismissListener implements View.OnClickListener {
    final CreditKeyboard keyboard;

    CreditDismissListener(CreditKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        this.keyboard.dismiss();
    }
}
