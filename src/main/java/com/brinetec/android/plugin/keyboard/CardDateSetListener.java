/*
 * Receives the picked date and writes it into the keyboard's Calendar. It shows the month and year
 * in the validity field and stores the two-digit month and year that CreditConfirmListener puts
 * before the CVN.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

final class CardDateSetListener implements DatePickerDialog.OnDateSetListener {
    final CreditKeyboard keyboard;
    private final TextView dateText;

    CardDateSetListener(CreditKeyboard keyboard, TextView dateText) {
        this.keyboard = keyboard;
        this.dateText = dateText;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // calendar is created by CardDatePickListener before the dialog opens; MONTH is zero-based.
        this.keyboard.calendar.set(Calendar.YEAR, year);
        this.keyboard.calendar.set(Calendar.MONTH, month);
        this.keyboard.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Example: month index 7 in 2027 shows "8月 / 2027年"; the day is stored in the Calendar but
        // not shown.
        String text = new StringBuilder().append(this.keyboard.calendar.get(Calendar.MONTH) + 1).append("月").append(" / ").append(this.keyboard.calendar.get(Calendar.YEAR)).append("年").toString();
        this.dateText.setText(text);
        // The same example gives expiryMonth "08" after zero padding, and expiryYear "27" from the
        // year text minus its first two characters.
        this.keyboard.expiryMonth = String.valueOf(this.keyboard.calendar.get(Calendar.MONTH) + 1);
        if (Integer.parseInt(this.keyboard.expiryMonth) < 10)
            this.keyboard.expiryMonth = ("0" + this.keyboard.expiryMonth);
        this.keyboard.expiryYear = String.valueOf(this.keyboard.calendar.get(Calendar.YEAR)).substring(2);
    }
}
