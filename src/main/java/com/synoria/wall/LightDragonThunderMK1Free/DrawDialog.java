/*
 * Activity that only shows the trial alert dialog. Its positive button hands off to
 * OpenMarketListener, while the negative button and cancelling both finish the activity.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class DrawDialog extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.trial_title));
		builder.setMessage(getResources().getString(R.string.trial_text));
		builder.setPositiveButton(
				getResources().getString(R.string.trial_ok),
				new OpenMarketListener(this));
		builder.setNegativeButton(
				getResources().getString(R.string.trial_cancel),
				new FinishOnClickListener(this));
		builder.setOnCancelListener(new FinishOnCancelListener(this));
		// Cancelling with back goes to the cancel listener above, so the activity still finishes
		// without a button press.
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();
	}

}
