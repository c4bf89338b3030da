/*
 * Checks the settings screen: its sliders read the same preferences file the wallpaper engine
 * uses, and reset writes back the defaults 50, 24 and 24. Share opens a chooser around a
 * plain-text message with the app name and the store link of this free package.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.SeekBarPreference;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest
{
	private WallpaperSettings	activity	= null;

	private void click(String key)
	{
		// Clicks are simulated by calling onPreferenceTreeClick directly with the screen and the
		// preference found by key.
		activity.onPreferenceTreeClick(activity.getPreferenceScreen(), activity.findPreference(key));
	}

	@Test
	public void slidersShowTheEnginesFileAndResetRestoresTheDefaults()
	{
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(
				"com.synoria.wall.LightDragonThunderMK1Free.settings", 0);
		// The values are written before the activity is set up, so the slider must show the stored
		// 80 rather than its default.
		preferences.edit().putInt("animespeed_key", 80).putInt("animestop1_key", 3).putInt("animestop2_key", 4)
				.commit();
		activity = Robolectric.setupActivity(WallpaperSettings.class);
		assertEquals(80, ((SeekBarPreference) activity.findPreference("animespeed_key")).getProgress());

		click("animereset_key");
		// The restored values match the defaults the wallpaper controller falls back to.
		assertEquals(50, preferences.getInt("animespeed_key", 0));
		assertEquals(24, preferences.getInt("animestop1_key", 0));
		assertEquals(24, preferences.getInt("animestop2_key", 0));
	}

	@Test
	public void shareSendsTheNameAndStoreLinkThroughAChooser()
	{
		activity = Robolectric.setupActivity(WallpaperSettings.class);
		click("share_key");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, so the type and text are
		// checked on that intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name)
				+ "\nhttp://market.android.com/details?id=com.synoria.wall.LightDragonThunderMK1Free",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
