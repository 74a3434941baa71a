/*
 * Declares one method that returns a summary CharSequence for a given Preference.
 */
package ui.prefs;

import androidx.preference.Preference;

public interface SummaryProvider {

	CharSequence provideSummary(Preference preference);
}
