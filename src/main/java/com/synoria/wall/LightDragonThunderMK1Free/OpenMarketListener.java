/*
 * Positive-button listener for DrawDialog. It opens the market details page for the package id in
 * the URI, then finishes the dialog activity.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenMarketListener implements DialogInterface.OnClickListener
{
	private DrawDialog	dialog	= null;

	OpenMarketListener(DrawDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Uri uri = Uri
				.parse("market://details?id=com.synoria.wall.LightDragonThunderMK1");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// Started from an Activity context, so no NEW_TASK flag is set here.
		this.dialog.startActivity(intent);
		this.dialog.finish();
	}
}
