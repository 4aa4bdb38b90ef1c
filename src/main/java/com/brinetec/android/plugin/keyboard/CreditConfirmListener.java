/*
 * Handles the card pad's confirm key. It requires a chosen expiry date, then a CVN of at least
 * cvnLength digits. On success it closes the popup, encrypts a length-prefixed string of month,
 * year, CVN and session key with PluginUtils, and reports the result through the static JS bridge
 * callback.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.PluginUtils;
import com.brinetec.android.plugin.util.strings.StringUtils;

final class CreditConfirmListener implements View.OnClickListener {
    final CreditKeyboard keyboard;
    private final TextView dateText;

    CreditConfirmListener(CreditKeyboard keyboard, TextView dateText) {
        this.keyboard = keyboard;
        this.dateText = dateText;
    }

    @Override
    public final void onClick(View view) {
        // An empty validity field means no date has been picked yet, so the field turns red and a
        // toast asks for one.
        if ("".equals(this.dateText.getText().toString())) {
            int drawId = PluginUtils.getResourceId(this.keyboard.activity, "drawable", "brinetec_keyboard_red_bg");
            this.keyboard.validityBackground.setBackgroundResource(drawId);
            Toast.makeText(this.keyboard.activity, "请点击输入有效期", Toast.LENGTH_LONG).show();
        } else {
            String pw = this.keyboard.inputField.getText().toString().trim();
            if (pw.length() < this.keyboard.cvnLength) {
                this.keyboard.showMessage("CVN位数不宜小于" + this.keyboard.cvnLength + "位", "brinetec_keyboard_red_bg");
                // Tells CreditDigitListener to restore the edit box background on the next key
                // press.
                this.keyboard.backgroundReset = true;
            } else {
                this.keyboard.dismiss();
                String input = new StringBuilder().append(this.keyboard.expiryMonth).append(this.keyboard.expiryYear).append(this.keyboard.inputField.getText().toString().trim()).toString();

                // Example: month "08", year "27" and CVN "123" give input "0827123" of length 7
                // and prefix "07", so encStr is "070827123" followed by the session key.
                String passwdLen = input.length() < 10 ? ("0" + input.length()) : new StringBuilder().append(input.length()).toString();
                String encStr = new StringBuilder().append(passwdLen).append(input).append(this.keyboard.sessionKey).toString();
                String inputEnc = PluginUtils.encrypt(this.keyboard.inputField.getContext(), encStr);

                // Failure sends status 1 with a message and empty data; success sends status 0
                // with the CVN length and the encrypted text.
                if ((null == input) || (StringUtils.isBlank(inputEnc)))
                    CreditKeyboard.jsBridge.exeJsMethodFromFuncs(CreditKeyboard.funcName, 1, "cvn2加密出错", input.length(), "");
                else
                    CreditKeyboard.jsBridge.exeJsMethodFromFuncs(CreditKeyboard.funcName, 0, "", pw.length(), inputEnc);
            }
        }
    }
}
