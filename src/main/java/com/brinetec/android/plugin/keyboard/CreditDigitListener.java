/*
 * Appends the pressed digit key's label to the card pad's input field, up to maxLength characters.
 */
package com.brinetec.android.plugin.keyboard;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brinetec.android.plugin.PluginUtils;

final class CreditDigitListener implements View.OnClickListener {
    final CreditKeyboard keyboard;

    CreditDigitListener(CreditKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        // A rejected confirm sets backgroundReset, so the first key press afterwards restores the
        // normal edit box background, once.
        if (this.keyboard.backgroundReset) {
            int drawId = PluginUtils.getResourceId(this.keyboard.activity, "drawable", "brinetec_keyboard_pw_bg0");
            this.keyboard.editLayout.setBackgroundResource(drawId);
            this.keyboard.backgroundReset = false;
        }
        Button button = (Button) view;
        view.setPressed(true);
        // The cap is checked only for a non-empty field, so the first digit is always accepted.
        // With maxLength 3, "12" gains the label and "123" stays as it is.
        if (!TextUtils.isEmpty(this.keyboard.inputField.getText())) {
            if (this.keyboard.maxLength > this.keyboard.inputField.getText().length()) {
                CharSequence label = button.getText();
                String pwStr = new StringBuilder().append(this.keyboard.inputField.getText()).append(label).toString();
                this.keyboard.inputField.setText(pwStr);
            }
        } else {
            CharSequence label = button.getText();
            String pwStr = new StringBuilder().append(this.keyboard.inputField.getText()).append(label).toString();
            this.keyboard.inputField.setText(pwStr);
        }
    }
}
