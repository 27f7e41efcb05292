package com.android.ledsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void assertColour(MainActivity activity, String key, String value, String summary) {
		ListPreference list = (ListPreference) activity.findPreference(key);
		assertEquals(value, list.getValue());
		assertEquals(summary, list.getSummary().toString());
	}

	@Test
	public void opensWithDefaultColoursAndPulse() {
		MainActivity activity = open();
		assertEquals("Call light colour", activity.findPreference("call_breathing_light_color").getTitle());
		assertColour(activity, "call_breathing_light_color", "2", "Green");
		assertColour(activity, "mms_breathing_light_color", "0", "Blue");
		assertTrue(((CheckBoxPreference) activity.findPreference("notification_pulse")).isChecked());
	}

	@Test
	public void opensWithColoursFromPropertiesAndDefaultsForOthers() {
		ShadowSystemProperties.override("persist.sys.callcolor", "1");
		ShadowSystemProperties.override("persist.sys.mmscolor", "2");
		MainActivity activity = open();
		assertColour(activity, "call_breathing_light_color", "1", "Red");
		assertColour(activity, "mms_breathing_light_color", "2", "Green");
		ShadowSystemProperties.override("persist.sys.callcolor", "blue");
		assertColour(open(), "call_breathing_light_color", "2", "Green");
	}
}
