/*
 * Handles the keys of a numeric keypad dialog by editing the dialog's shared input string and then
 * mirroring it into the input view. Digit and X keys append while the input is under maxLength.
 * When groupDigits is set, a space goes in after each four characters. Backspace trims and the
 * hide key dismisses. OK checks minLength, then passes the input to the activity's JavaScript
 * callback and dismisses.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.Toast;

/**
 * Holds no input state of its own: every read and write goes to fields of the dialog it was built
 * with.
 */
final class KeypadClickListener implements View.OnClickListener {
	/**
	 * Source of the shared state: input, maxLength, minLength, groupDigits, the input view, the
	 * activity and the callback id.
	 */
	final KeyboardDialog dialog;

	KeypadClickListener(KeyboardDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Each key gets its own if rather than else-if, and each id is looked up by resource name in
	 * the dialog's package on every click; the closing if/else after the key tests runs on every
	 * click.
	 */
	@Override
	public void onClick(View view) {

		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "0" + "_hx", "id", KeyboardDialog.packageName)) {
			// With grouping, spaces are removed before comparing against maxLength, so with
			// maxLength 16 the text "1234 5678 9012 3456" accepts no 17th digit; without grouping
			// the raw length is compared. input must not be null.
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				// A space goes first when the current length is 4, 9, 14 and so on: "1234" plus 5
				// gives "1234 5", because (4 + 1) % 5 == 0.
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("0").toString();
				} else {
					// Grouping is off or the input is not at a group boundary, so only the digit
					// is added.
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("0")
							.toString();
				}
			}
		}
		// Key 1, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "1" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("1").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("1")
							.toString();
				}
			}
		}
		// Key 2, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "2" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("2").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("2")
							.toString();
				}
			}
		}
		// Key 3, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "3" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("3").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("3")
							.toString();
				}
			}
		}
		// Key 4, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "4" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("4").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("4")
							.toString();
				}
			}
		}
		// Key 5, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "5" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("5").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("5")
							.toString();
				}
			}
		}
		// Key 6, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "6" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("6").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("6")
							.toString();
				}
			}
		}
		// Key 7, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "7" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("7").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("7")
							.toString();
				}
			}
		}
		// Key 8, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "8" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("8").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("8")
							.toString();
				}
			}
		}
		// Key 9, with the same cap and grouping as key 0.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "9" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("9").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("9")
							.toString();
				}
			}
		}
		// The x key goes through the same cap and grouping but appends an uppercase X, which
		// counts toward maxLength like a digit.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "x" + "_hx", "id", KeyboardDialog.packageName)) {
			if (this.dialog.groupDigits && this.dialog.input.replace(" ", "").length() < this.dialog.maxLength
					|| !this.dialog.groupDigits && this.dialog.input.length() < this.dialog.maxLength) {
				if (this.dialog.groupDigits && this.dialog.input.length() != 0
						&& (this.dialog.input.length() + 1) % 5 == 0) {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append(
							" ").append("X").toString();
				} else {
					this.dialog.input = new StringBuilder(
							String.valueOf(this.dialog.input)).append("X")
							.toString();
				}
			}
		}

		// Backspace does nothing on empty input. With grouping, a length of 6, 11, 16 and so on
		// removes two characters. For example, "1234 5" becomes "1234", which drops the space
		// that grouped the removed digit, so no trailing space stays.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"keyboard_back", "id", KeyboardDialog.packageName)
				&& this.dialog.input.length() > 0) {
			if (this.dialog.groupDigits && this.dialog.input.length() > 5 && this.dialog.input.length() % 5 == 1) {
				this.dialog.input = this.dialog.input.substring(0,
						this.dialog.input.length() - 2);
			} else {
				this.dialog.input = this.dialog.input.substring(0,
						this.dialog.input.length() - 1);
			}
		}
		// The hide key dismisses the dialog. Because it is not the OK key, the else branch below
		// still writes input back to the view afterwards.
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"keyboard_invisable", "id", KeyboardDialog.packageName)) {
			this.dialog.dismiss();
		}
		if (view.getId() == KeyboardDialog.resources.getIdentifier(
				"brinetec_digit_" + "ok" + "_hx", "id", KeyboardDialog.packageName)) {
			// A minLength of zero or less turns the check off. With grouping the count leaves out
			// spaces, so minLength 8 rejects "1234 567". A short input shows a toast and returns
			// before the view is updated or the dialog is closed.
			if(this.dialog.minLength>0){
				if(this.dialog.groupDigits){
					if(this.dialog.input.replace(" ", "").length()<this.dialog.minLength){
						Toast.makeText(this.dialog.context, "输入位数少于"+this.dialog.minLength+"位数",
							Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					if(this.dialog.input.length()<this.dialog.minLength){
						Toast.makeText(this.dialog.context, "输入位数少于"+this.dialog.minLength+"位数",
							Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			// The input is sent as it stands, spaces included when grouping is on, to the
			// JavaScript callback registered under callbackId. The dialog then closes.
			this.dialog.activity.exeJsMethodFromFuncs(this.dialog.callbackId,
					"0", "", this.dialog.input);
			this.dialog.dismiss();
		} else {
			// Any click other than OK, including one that matched no key, redraws the view from
			// input and moves the cursor to the end, so the view matches the shared string.
			this.dialog.inputView.setText(this.dialog.input);
			this.dialog.inputView.setSelection(this.dialog.input.length());
		}
	}

}
