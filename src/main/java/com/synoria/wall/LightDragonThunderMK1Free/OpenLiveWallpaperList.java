/*
 * Activity that opens the system live wallpaper picker in a new task and shows a long toast built
 * from the app name between two string resources. It then finishes so only the picker remains.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class OpenLiveWallpaperList extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = new Intent();
		intent.setClassName("com.android.wallpaper.livepicker",
				"com.android.wallpaper.livepicker.LiveWallpaperListActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		Toast.makeText(
				this,
				getResources().getString(R.string.app_chooseF)
						+ getResources().getString(R.string.app_name)
						+ getResources().getString(R.string.app_chooseB),
				Toast.LENGTH_LONG).show();
		finish();
	}

}
