/*
 * Cuts the digits after the first '.' of an edited field down to a fixed count each time the text
 * changes. Only afterTextChanged does any work, and the editing flag keeps the trimming delete
 * from re-entering it.
 */
package com.seldetra.dgsms.us.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps at most the given number of decimals in a field: "12.345" becomes "12.34".
 */
public class DecimalInputTextWatcher implements TextWatcher {

	private EditText editText;
	private int decimals;
	private boolean editing = false;

	public DecimalInputTextWatcher(EditText editText, int decimals) {
		this.editText = editText;
		this.decimals = decimals;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editing) {
			return;
		}
		String text = s.toString();
		int dot = text.indexOf('.');
		// With decimals 2 and "12.345": dot is 2 and length is 6, so 6 - 2 - 1 = 3 > 2 and
		// everything from index 5 on goes, leaving "12.34". With decimals 0, "12.5" becomes "12.".
		if (dot >= 0 && text.length() - dot - 1 > decimals) {
			// Deleting from the Editable calls afterTextChanged again before delete returns, and
			// the flag makes that nested call return at once.
			editing = true;
			s.delete(dot + 1 + decimals, text.length());
			editing = false;
		}
	}
}
