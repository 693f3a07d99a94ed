/*
 * Keeps separator characters in an edited text in step with typing and deleting. beforeTextChanged
 * and onTextChanged each save a snapshot of the text, and afterTextChanged compares their lengths
 * to tell growth from shrinkage. A single hyphen position is used unless both arrays are set and
 * equally long; in that case each entry of splitPositions is paired with the entry of splitStrings
 * at the same index.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.text.Editable;
import android.text.TextWatcher;

public class WWEMEditTextWatcher implements TextWatcher {
	private int splitPosition;
	int[] splitPositions;
	String[] splitStrings;
	private String before = null;
	private String onChanged = null;

	public WWEMEditTextWatcher(int splitPosition) {
		this.splitPosition = splitPosition;
	}

	public WWEMEditTextWatcher(int[] splitPositions, String[] splitStrings) {
		this.splitPositions = splitPositions;
		this.splitStrings = splitStrings;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		before = new String(s.toString());

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onChanged = new String(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
        int i = 0;

		String cpf = s.toString();
		if ((splitPositions == null) || (splitStrings == null)
				|| (splitPositions.length != splitStrings.length)) {
			// Equal or growing length counts as typing. Example with splitPosition 5: "12345"
			// becomes "123456" (length 6 = 5 + 1), so a hyphen is inserted at index 5, giving
			// "12345-6".
			if (onChanged.length() >= before.length()) {
				if (cpf.length() < splitPosition) {
					int index = cpf.indexOf("-");
					if (index != -1) {
						s.delete(index, index + 1);
					}

				} else if ((cpf.length() - 1 == splitPosition)
						&& (cpf.indexOf("-") != splitPosition)) {
					s.insert(splitPosition, "-");

				} else if (cpf.length() > splitPosition) {
					int index = cpf.lastIndexOf("-");

					if (index != -1 && index > splitPosition) {
						s.delete(index, index + 1);
					}
				}
			} else {

				// On deletion, the hyphen is dropped once it would be the last character:
				// "12345-6" loses the "6", leaving "12345-" of length 6, and index 5 is removed to
				// give "12345".
				if (cpf.length() == splitPosition + 1) {
					s.delete(splitPosition, splitPosition + 1);
				}

			}
		} else {
			if (onChanged.length() >= before.length()) {
                int tempIndex;
				for (i = 0; i < splitPositions.length; i++) {
					// When the length reaches splitPositions[i], the separator goes before the
					// last typed character. For example, with position 4 and " ", "1234" becomes
					// "123 4".
					if (cpf.length() == splitPositions[i]) {
						tempIndex = splitPositions[i] - 1;
						s.insert(tempIndex, splitStrings[i]);
					}

				}
			} else {
				for (i = 0; i < splitPositions.length; i++) {
					if (cpf.length() == splitPositions[i]) {
						// A position of 0 would give a start of -1, so it removes the first
						// character instead.
						if (splitPositions[i] != 0) {
							int start = splitPositions[i] - 1;
							int end = splitPositions[i];
							s.delete(start, end);
						} else {
							int start = 0;
							int end = 1;
							s.delete(start, end);
						}

					}
				}

			}
		}

	}
}
