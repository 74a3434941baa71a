/*
 * Copies a compound button's checked state into a two-state preference on each change. The
 * preference is cast to the subclass picked by kind before setChecked is called.
 */
package ui.prefs;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

/**
 * Forwards a button's checked state to a two-state preference; {@link #kind} selects its type.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * 0 means CheckBoxPreference, 1 SwitchPreference and any other value SwitchPreferenceCompat; a
	 * preference of another subclass fails the cast with ClassCastException.
	 */
	public final int kind;
	public final TwoStatePreference castedPref;

	public CheckChangeListener(TwoStatePreference preference, int i) {
		kind = i;
		castedPref = preference;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (kind) {
			case 0:
				CheckBoxPreference checkBox = (CheckBoxPreference) castedPref;
				checkBox.setChecked(isChecked);
				break;
			case 1:
				SwitchPreference switchPref = (SwitchPreference) castedPref;
				switchPref.setChecked(isChecked);
				break;
			default:
				SwitchPreferenceCompat switchCompat = (SwitchPreferenceCompat) castedPref;
				switchCompat.setChecked(isChecked);
				break;
		}
	}
}
