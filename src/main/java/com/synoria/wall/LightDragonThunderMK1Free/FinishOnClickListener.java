/*
 * Click listener that finishes the DrawDialog activity it holds, whatever button index arrives,
 * closing the trial prompt.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	private DrawDialog	dialog	= null;

	FinishOnClickListener(DrawDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.dialog.finish();
	}
}
