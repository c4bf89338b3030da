/*
 * Checks that starting OpenLiveWallpaperList opens the system live wallpaper picker in a new task.
 * It also shows a hint toast naming the app and then finishes.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class OpenLiveWallpaperListTest
{
	@Test
	public void opensThePickerShowsTheHintAndFinishes()
	{
		OpenLiveWallpaperList activity = Robolectric.setupActivity(OpenLiveWallpaperList.class);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.wallpaper.livepicker.LiveWallpaperListActivity",
				started.getComponent().getClassName());
		// Comparing the whole flags value requires that NEW_TASK is the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		// The hint is three strings joined, with the app name between the front and back parts.
		assertEquals(activity.getString(R.string.app_chooseF) + activity.getString(R.string.app_name)
				+ activity.getString(R.string.app_chooseB), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
