/*
 * Cancel listener that finishes the DrawDialog activity it was given once the dialog is cancelled,
 * so no blank activity stays open.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
	private DrawDialog	dialog	= null;

	FinishOnCancelListener(DrawDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.dialog.finish();
	}
}
