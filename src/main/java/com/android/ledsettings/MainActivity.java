/*
 * Shows a settings screen for the call and MMS LED colours and a notification pulse checkbox. Each
 * colour lives in a system property (persist.sys.callcolor or persist.sys.mmscolor) that is read
 * through SystemProperties and written by passing a setprop command to RootCmd.RunRootCmd. The
 * strings "0", "1" and "2" map to blue, red and green. The pulse box starts from the default
 * SharedPreferences and is saved to Settings.System when clicked.
 */
package com.android.ledsettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;

public class MainActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener{

	private CheckBoxPreference mNotificationPulse;
	private ListPreference mCallBreathingLightColor;
	private ListPreference mMmsBreathingLightColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		addPreferencesFromResource(R.xml.miuisettings);

		mNotificationPulse = (CheckBoxPreference) findPreference("notification_pulse");
		mCallBreathingLightColor = (ListPreference) findPreference("call_breathing_light_color");
		mCallBreathingLightColor.setOnPreferenceChangeListener(this);

		mMmsBreathingLightColor = (ListPreference) findPreference("mms_breathing_light_color");
		mMmsBreathingLightColor.setOnPreferenceChangeListener(this);

		// Any value other than exactly "0", "1" or "2", such as an unset property, resets the call
		// colour to "2" (green) and writes that back. This also keeps updateState from parsing a
		// string that is not a number.
		if (!SystemProperties.get("persist.sys.callcolor").equals("0")
				&& !SystemProperties.get("persist.sys.callcolor").equals("1")
				&& !SystemProperties.get("persist.sys.callcolor").equals("2")) {
			mCallBreathingLightColor.setValue("2");
			mCallBreathingLightColor.setSummary(R.string.green);
			RootCmd.RunRootCmd("setprop persist.sys.callcolor 2");
		} else {
			updateState(mCallBreathingLightColor, "persist.sys.callcolor");
		}

		// This is the same check for MMS, but its default is "0" (blue).
		if (!SystemProperties.get("persist.sys.mmscolor").equals("0")
				&& !SystemProperties.get("persist.sys.mmscolor").equals("1")
				&& !SystemProperties.get("persist.sys.mmscolor").equals("2")) {
			mMmsBreathingLightColor.setValue("0");
			mMmsBreathingLightColor.setSummary(R.string.blue);
			RootCmd.RunRootCmd("setprop persist.sys.mmscolor 0");
		} else {
			updateState(mMmsBreathingLightColor, "persist.sys.mmscolor");
		}

		// A missing key counts as true. The else-if is the exact opposite of the if, so the box is
		// always set one way or the other.
		if (sharedPreferences.getBoolean("notification_pulse", true)) {
			mNotificationPulse.setChecked(true);
		} else if (!sharedPreferences.getBoolean("notification_pulse",
				true)) {
			mNotificationPulse.setChecked(false);
		}
	}

	/**
	 * The property must hold an integer or parseInt throws NumberFormatException, which is why
	 * onCreate checks it first. A number outside 0–2 leaves the preference untouched.
	 */
	public void updateState(ListPreference listPreference, String property) {
		switch (Integer.parseInt(SystemProperties.get(property))) {
		case 0:
			listPreference.setSummary(R.string.blue);
			listPreference.setValue("0");
			break;
		case 1:
			listPreference.setSummary(R.string.red);
			listPreference.setValue("1");
			break;
		case 2:
			listPreference.setSummary(R.string.green);
			listPreference.setValue("2");
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The checkbox has already toggled when this runs, so isChecked() is the new state:
		// checked stores 1 and unchecked stores 0.
		if (preference == mNotificationPulse) {
			if (mNotificationPulse.isChecked()) {
				Settings.System.putInt(getContentResolver(),
						"notification_light_pulse", 1);
			} else {
				Settings.System.putInt(getContentResolver(),
						"notification_light_pulse", 0);
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (mCallBreathingLightColor == preference) {
			// newValue is the chosen entry value as a String. For example, "1" runs setprop
			// persist.sys.callcolor 1 and shows the red summary. A non-numeric value would throw.
			switch (Integer.parseInt((String) newValue)) {
			case 0:
				RootCmd.RunRootCmd("setprop persist.sys.callcolor 0");
				preference.setSummary(R.string.blue);
				mCallBreathingLightColor.setValue("0");
				break;

			case 1:
				RootCmd.RunRootCmd("setprop persist.sys.callcolor 1");
				preference.setSummary(R.string.red);
				mCallBreathingLightColor.setValue("1");
				break;

			case 2:
				RootCmd.RunRootCmd("setprop persist.sys.callcolor 2");
				preference.setSummary(R.string.green);
				mCallBreathingLightColor.setValue("2");
				break;

			default:
				break;
			}
		}
		if (mMmsBreathingLightColor == preference){
			switch (Integer.parseInt((String) newValue)) {
			case 0:
				RootCmd.RunRootCmd("setprop persist.sys.mmscolor 0");
				preference.setSummary(R.string.blue);
				mMmsBreathingLightColor.setValue("0");
				break;
				
			case 1:
				RootCmd.RunRootCmd("setprop persist.sys.mmscolor 1");
				preference.setSummary(R.string.red);
				mMmsBreathingLightColor.setValue("1");
				break;
				
			case 2:
				RootCmd.RunRootCmd("setprop persist.sys.mmscolor 2");
				preference.setSummary(R.string.green);
				mMmsBreathingLightColor.setValue("2");
				break;

			default:
				break;
			}
		}
		// Returning false stops the framework from saving the value itself. The setValue calls
		// above store the choice instead.
		return false;
	}
}
