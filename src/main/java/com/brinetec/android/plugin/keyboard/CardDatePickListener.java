/*
 * Opens the expiry-date picker when the validity field is tapped. Each tap resets the field's
 * highlight and stores a fresh Calendar for today on the keyboard. It then builds the styled
 * dialog with the shared date-set listener, shows it and resizes its window. CardDateSetListener
 * later writes the chosen date into that same Calendar.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.DatePickerDialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.brinetec.android.plugin.PluginUtils;

import java.util.Calendar;

final class CardDatePickListener implements View.OnClickListener {
    final CreditKeyboard keyboard;
    private final DatePickerDialog.OnDateSetListener dateSetListener;

    CardDatePickListener(CreditKeyboard keyboard, DatePickerDialog.OnDateSetListener dateSetListener) {
        this.keyboard = keyboard;
        this.dateSetListener = dateSetListener;
    }

    @Override
    public final void onClick(View view) {
        // Restores the normal background, undoing the red one that CreditConfirmListener sets when
        // no date was chosen.
        int drawId = PluginUtils.getResourceId(this.keyboard.activity, "drawable", "brinetec_keyboard_pw_bg0");
        this.keyboard.validityBackground.setBackgroundResource(drawId);
        this.keyboard.calendar = Calendar.getInstance();
        this.keyboard.datePickerDialog = new ExpiryDatePickerDialog(this.keyboard.activity, CreditKeyboard.resources.getIdentifier("brinetec_datepPickDialog", "style", CreditKeyboard.packageName), this.dateSetListener, this.keyboard.calendar.get(Calendar.YEAR), this.keyboard.calendar.get(Calendar.MONTH), this.keyboard.calendar.get(Calendar.DAY_OF_MONTH));
        this.keyboard.datePickerDialog.show();
        // The window attributes are changed after show(), on the dialog already displayed, and the
        // height wraps its content.
        Display display = this.keyboard.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.keyboard.datePickerDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 85% of the display, e.g. 1080 px gives 918.
        layoutParams.width = ((int) (0.85D * display.getWidth()));
        this.keyboard.datePickerDialog.getWindow().setAttributes(layoutParams);
    }
}
