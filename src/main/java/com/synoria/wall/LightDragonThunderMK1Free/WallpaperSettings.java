/*
 * Preference screen over the same settings file that LiveWallpaperEngine listens to, so saved
 * changes reach the running wallpaper. A click on the reset key writes fixed values to three
 * integer keys. A click on the share key opens a chooser with the app name and a store link.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before addPreferencesFromResource so the inflated preferences use this file
		// rather than the default one.
		getPreferenceManager().setSharedPreferencesName(
				"com.synoria.wall.LightDragonThunderMK1Free.settings");
		addPreferencesFromResource(R.xml.settings);

		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy()
	{
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference)
	{
		// A preference without a key returns null, and this check keeps equals from throwing.
		if (preference.getKey() != null)
		{
			if (preference.getKey().equals("animereset_key"))
			{
				SharedPreferences.Editor sEditor = getSharedPreferences(
						"com.synoria.wall.LightDragonThunderMK1Free.settings",
						MODE_PRIVATE).edit();
				sEditor.putInt("animespeed_key", 50);
				sEditor.putInt("animestop1_key", 24);
				sEditor.putInt("animestop2_key", 24);
				// commit writes synchronously, and the listeners on this file, the engine
				// included, are told about each changed key.
				sEditor.commit();
			} else if (preference.getKey().equals("share_key"))
			{
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(
						Intent.EXTRA_TEXT,
						getResources().getString(R.string.app_name)
								+ "\nhttp://market.android.com/details?id="
								+ getPackageName());
				startActivity(Intent.createChooser(i, "Share"));
			}
		}

		// The base handler runs for every click, including the two handled above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preference,
			String key)
	{
	}
}
