/*
 * Drives MainActivity under Robolectric and checks its colour lists, its pulse checkbox and the
 * values they pass on. Helpers open a fresh activity, click rows of its preference list, choose an
 * entry in the dialog a row opens, and read a property back as the text of a file named after it
 * in the directory given by PROP_DIR. Each click is followed by idling the main looper, so queued
 * work finishes before any assertion.
 */
package com.android.ledsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each call builds and sets up a new activity, which is how the tests check what a reopened
	 * screen shows.
	 */
	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Checks both the stored value and the shown summary, for example value "1" with summary
	 * "Red".
	 */
	private static void assertColour(MainActivity activity, String key, String value, String summary) {
		ListPreference list = (ListPreference) activity.findPreference(key);
		assertEquals(value, list.getValue());
		assertEquals(summary, list.getSummary().toString());
	}

	/**
	 * Row is a position in the preference list: the tests use 0 for the pulse box, 1 for the call
	 * colour and 2 for the mms colour.
	 */
	private static void tap(MainActivity activity, int row) {
		activity.getListView().performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
	}

	private static void pick(MainActivity activity, int row, int entry) {
		// Tapping a colour row opens its choice dialog, taken here as the latest dialog, and entry
		// is a position in that dialog's list.
		tap(activity, row);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
		ShadowLooper.idleMainLooper();
	}

	private static String held(String property) throws Exception {
		// The whole file content is compared, so a held value of "2" means the file holds exactly
		// that text.
		return new String(Files.readAllBytes(Paths.get(System.getenv("PROP_DIR"), property)));
	}

	@Test
	public void opensWithDefaultColoursAndPulse() throws Exception {
		MainActivity activity = open();
		assertEquals("Call light colour", activity.findPreference("call_breathing_light_color").getTitle());
		assertColour(activity, "call_breathing_light_color", "2", "Green");
		assertColour(activity, "mms_breathing_light_color", "0", "Blue");
		assertTrue(((CheckBoxPreference) activity.findPreference("notification_pulse")).isChecked());
		// The default colours reach the files on open, before any choice is made.
		assertEquals("2", held("persist.sys.callcolor"));
		assertEquals("0", held("persist.sys.mmscolor"));
	}

	@Test
	public void pickedColoursReachThePhone() throws Exception {
		MainActivity activity = open();
		// Entry 1 of the call list gives value "1" (Red), and entry 2 of the mms list gives "2"
		// (Green).
		pick(activity, 1, 1);
		pick(activity, 2, 2);
		assertColour(activity, "call_breathing_light_color", "1", "Red");
		assertColour(activity, "mms_breathing_light_color", "2", "Green");
		assertEquals("1", held("persist.sys.callcolor"));
		assertEquals("2", held("persist.sys.mmscolor"));
	}

	@Test
	public void opensWithColoursFromPropertiesOrTheirDefaults() {
		ShadowSystemProperties.override("persist.sys.callcolor", "1");
		ShadowSystemProperties.override("persist.sys.mmscolor", "2");
		MainActivity activity = open();
		assertColour(activity, "call_breathing_light_color", "1", "Red");
		assertColour(activity, "mms_breathing_light_color", "2", "Green");
		// An unknown value such as "blue" falls back to the call default, "2".
		ShadowSystemProperties.override("persist.sys.callcolor", "blue");
		assertColour(open(), "call_breathing_light_color", "2", "Green");
	}

	@Test
	public void pulseBoxKeepsItsStateAcrossOpens() {
		MainActivity activity = open();
		// Unchecking the box writes 0 to the system setting, and the next open shows the box
		// unchecked.
		tap(activity, 0);
		assertEquals(0, Settings.System.getInt(activity.getContentResolver(), "notification_light_pulse", -1));
		activity = open();
		CheckBoxPreference pulse = (CheckBoxPreference) activity.findPreference("notification_pulse");
		assertFalse(pulse.isChecked());
		// Ticking it again on the same activity stores 1.
		tap(activity, 0);
		assertTrue(pulse.isChecked());
		assertEquals(1, Settings.System.getInt(activity.getContentResolver(), "notification_light_pulse", -1));
	}
}
