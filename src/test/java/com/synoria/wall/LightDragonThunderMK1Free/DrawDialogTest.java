/*
 * Checks the trial-dialog activity: its alert shows the trial title and text. OK opens the full
 * version's store page with ACTION_VIEW and finishes the activity. Cancel and back only finish it.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class DrawDialogTest
{
	private DrawDialog	activity	= null;

	/**
	 * Each call makes a fresh activity and returns the most recent AlertDialog, so the activity
	 * field always matches the dialog that was returned.
	 */
	private AlertDialog open()
	{
		activity = Robolectric.setupActivity(DrawDialog.class);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void okOpensTheFullVersionsStorePageAndFinishes()
	{
		AlertDialog dialog = open();
		assertEquals(activity.getString(R.string.trial_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.trial_text), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the click's posted work take effect before the checks.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The store id is this package's name without the "Free" suffix.
		assertEquals("market://details?id=com.synoria.wall.LightDragonThunderMK1", started.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelButtonAndBackFinishWithoutStartingAnything()
	{
		open().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A second, fresh activity tests back, which is a cancel, apart from the negative button.
		open().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
