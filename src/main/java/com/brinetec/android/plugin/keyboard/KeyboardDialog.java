/*
 * Shows a numeric keypad whose layout, input field and fourteen keys are all looked up by resource
 * name at runtime. Every key shares one KeypadClickListener, which receives this dialog and works
 * on its package-visible fields: the input text, the EditText, the length limits, the grouping
 * flag and the callback id it answers the page with.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;

/**
 * Numeric keypad with digits and X; KeypadClickListener handles every key and answers the page's
 * callback with the input on OK.
 */
public final class KeyboardDialog extends Dialog {
	/**
	 * These are static and overwritten by every new dialog's constructor, so they always hold the
	 * values of the most recently built one.
	 */
	static Resources resources;
	static String packageName;

	final BrinetecPluginLoadingActivity activity;
	final Context context;
	final String callbackId;
	final int minLength;
	final int maxLength;
	/** Groups the input in fours, separated by spaces. */
	final boolean groupDigits;
	/**
	 * Starts empty for each dialog, and the key listener builds it up.
	 */
	String input = "";
	EditText inputView;

	public KeyboardDialog(BrinetecPluginLoadingActivity activity, String callbackId, int minLength, int maxLength,
			boolean groupDigits) {
		super(activity);
		this.activity = activity;
		this.context = activity;
		this.callbackId = callbackId;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.groupDigits = groupDigits;
		resources = activity.getResources();
		packageName = activity.getPackageName();

		View view = getLayoutInflater().inflate(
				resources.getIdentifier("brinetec_plugin_keypad_dialog", "layout", packageName), null);
		setContentView(view);
		inputView = (EditText) view.findViewById(resources.getIdentifier("brinetec_keypad_input", "id", packageName));
		KeypadClickListener listener = new KeypadClickListener(this);
		// These are resource names, not ids. The order has no effect because every key gets the
		// same listener.
		String[] keys = {"brinetec_digit_0_hx", "brinetec_digit_1_hx", "brinetec_digit_2_hx", "brinetec_digit_3_hx",
				"brinetec_digit_4_hx", "brinetec_digit_5_hx", "brinetec_digit_6_hx", "brinetec_digit_7_hx",
				"brinetec_digit_8_hx", "brinetec_digit_9_hx", "brinetec_digit_x_hx", "brinetec_digit_ok_hx",
				"keyboard_back", "keyboard_invisable"};
		// getIdentifier returns 0 for a name it cannot find, and findViewById then gives null.
		// Every listed id must exist in the layout, or setOnClickListener throws a
		// NullPointerException here.
		for (String key : keys) {
			view.findViewById(resources.getIdentifier(key, "id", packageName)).setOnClickListener(listener);
		}
	}
}
