/*
 * Appends the pressed key's label to the password field while the field holds fewer than maxLength
 * characters.
 */
package com.brinetec.android.plugin.keyboard;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brinetec.android.plugin.PluginUtils;

final class PasswordDigitListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    PasswordDigitListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        // needsReset is set after a too-short password is rejected. The first key press afterwards
        // puts back the normal edit box background and clears the flag.
        if (this.keyboard.needsReset) {
            int pwdId = PluginUtils.getResourceId(this.keyboard.activity, "drawable", "brinetec_keyboard_pw_bg0");
            this.keyboard.editLayout.setBackgroundResource(pwdId);
            this.keyboard.needsReset = false;
        }
        Button button = (Button) view;
        view.setPressed(true);
        // The length cap applies only to a non-empty field, so the first digit is always added.
        // With maxLength 6, five digits grow to six, and six stay six.
        if (!TextUtils.isEmpty(this.keyboard.inputField.getText())) {
            int maxLength = this.keyboard.maxLength;
            int inputLength = this.keyboard.inputField.getText().length();
            if (maxLength > inputLength) {
                CharSequence chars = button.getText();
                String str = new StringBuilder().append(this.keyboard.inputField.getText()).append(chars).toString();
                this.keyboard.inputField.setText(str);
            }
        } else {
            CharSequence chars = button.getText();
            String str = new StringBuilder().append(this.keyboard.inputField.getText()).append(chars).toString();
            this.keyboard.inputField.setText(str);
        }
    }
}
