/*
 * Date picker dialog for an expiry date that hides the day column, keeps a fixed title, hides the
 * soft keyboard, and limits choices to a window from the given date to twenty years later.
 */
package com.brinetec.android.plugin.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

final class ExpiryDatePickerDialog extends DatePickerDialog {

	@SuppressLint("NewApi")
	public ExpiryDatePickerDialog(Activity context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);

		super.setTitle("设置有效期");

		// 去掉日期，只设置年月;

		context.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DatePicker dp = this.getDatePicker();
		try {
			// Scans the picker's declared fields for either day-widget name and hides the matching
			// view; if neither name exists, nothing is hidden.
			Field[] f = dp.getClass().getDeclaredFields();
			for (Field field : f) {
				if (field.getName().equals("mDayPicker")
						|| field.getName().equals("mDaySpinner")) {
					field.setAccessible(true);
					((View) field.get(dp)).setVisibility(View.GONE);
				}
			}
		} catch (SecurityException e) {
			Log.d("ERROR", e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d("ERROR", e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d("ERROR", e.getMessage());
		}
		Calendar cal = Calendar.getInstance();
		cal.set(year, monthOfYear, dayOfMonth);
		// Calendar.getInstance keeps the current time of day, so the lower bound is the given date
		// at that time minus 1800 ms.
		dp.setMinDate(cal.getTimeInMillis() -1800);

		Calendar now = Calendar.getInstance();
		now.set(year+20, monthOfYear, dayOfMonth);
		dp.setMaxDate(now.getTimeInMillis());
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// Sets the fixed title again after the superclass has handled the change.
		super.setTitle("设置有效期");
	}

}
