package com.brinetec.android.plugin.keyboard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Records the picked expiry as a two-digit month and a two-digit year, and shows it as "M月 /
 * YYYY年".
 */
final class CardDateSetListener implements DatePickerDialog.OnDateSetListener {
    final CreditKeyboard keyboard;
    private final TextView dateText;

    CardDateSetListener(CreditKeyboard keyboard, TextView dateText) {
        this.keyboard = keyboard;
        this.dateText = dateText;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // calendar is created by CardDatePickListener before the dialog opens; 1, 2 and 5 are
        // YEAR, zero-based MONTH and DAY_OF_MONTH.
        this.keyboard.calendar.set(1, year);
        this.keyboard.calendar.set(2, month);
        this.keyboard.calendar.set(5, dayOfMonth);
        String text = new StringBuilder().append(this.keyboard.calendar.get(2) + 1).append("月").append(" / ").append(this.keyboard.calendar.get(1)).append("年").toString();
        this.dateText.setText(text);
        this.keyboard.expiryMonth = String.valueOf(this.keyboard.calendar.get(2) + 1);
        // Pads single-digit months, e.g. month 3 becomes "03".
        if (Integer.valueOf(this.keyboard.expiryMonth).intValue() < 10)
            this.keyboard.expiryMonth = ("0" + this.keyboard.expiryMonth);
        // Keeps the last two digits of a four-digit year, e.g. 2027 gives "27".
        this.keyboard.expiryYear = String.valueOf(this.keyboard.calendar.get(1)).substring(2);
    }
}
