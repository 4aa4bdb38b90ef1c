package com.brinetec.android.plugin.keyboard;

import android.view.View;

/**
 * Removes the hint text when the input field is tapped.
 */
final class CreditHintClearListener implements View.OnClickListener {
    final CreditKeyboard keyboard;

    CreditHintClearListener(CreditKeyboard paramsafetyKeyboard) {
        keyboard = paramsafetyKeyboard;
    }

    @Override
    public final void onClick(View paramView) {
        this.keyboard.inputField.setHint("");
    }
}
