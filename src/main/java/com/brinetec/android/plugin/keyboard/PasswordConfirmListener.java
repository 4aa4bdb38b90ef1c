/*
 * Validates and submits the password pad. A password shorter than minLength gets a red warning.
 * Otherwise the popup closes, the length-prefixed password plus session key is encrypted with
 * PluginUtils, and the result goes to the static JS bridge callback.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

import com.brinetec.android.plugin.PluginUtils;
import com.brinetec.android.plugin.util.strings.StringUtils;

final class PasswordConfirmListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    PasswordConfirmListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        String pw = this.keyboard.inputField.getText().toString().trim();
        if (pw.length() < this.keyboard.minLength) {
            this.keyboard.showMessage("密码位数不宜小于" + this.keyboard.minLength + "位", "brinetec_keyboard_red_bg");
            this.keyboard.needsReset = true;
        } else {
            this.keyboard.dismiss();
            // Example: password "123456" has length 6, so encStr is "06123456" followed by the
            // session key.
            String passwdLen = pw.length() < 10 ? ("0" + pw.length()) : new StringBuilder().append(pw.length()).toString();
            String encStr = new StringBuilder().append(passwdLen).append(pw).append(this.keyboard.sessionKey).toString();
            String inputEnc = PluginUtils.encrypt(this.keyboard.inputField.getContext(), encStr);
            // Status 0 carries the length and the encrypted text; status 1 reports the error with
            // empty data.
            if ((null != pw) && (!StringUtils.isBlank(inputEnc)))
                PasswordKeyboard.jsBridge.exeJsMethodFromFuncs(PasswordKeyboard.funcName, 0, "", pw.length(), inputEnc);
            else
                PasswordKeyboard.jsBridge.exeJsMethodFromFuncs(PasswordKeyboard.funcName, 1, "密码加密出错", pw.length(), "");
        }
    }
}
