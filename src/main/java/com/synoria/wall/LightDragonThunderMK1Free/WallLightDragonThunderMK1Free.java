/*
 * Wallpaper service that builds a LiveWallpaperEngine for each engine request, each with a newly
 * created MediaPlayer for the bgm resource.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

public class WallLightDragonThunderMK1Free extends WallpaperService
{
	MediaPlayer	mediaPlayer;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine()
	{
		// Assigned before the engine is built because the engine's constructor reads this field.
		mediaPlayer = MediaPlayer.create(this, R.raw.bgm);
		return new LiveWallpaperEngine(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
