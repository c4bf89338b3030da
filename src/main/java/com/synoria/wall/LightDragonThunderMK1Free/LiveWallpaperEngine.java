/*
 * Wallpaper engine that lets the base Engine handle each surface, offset, touch, command and
 * visibility callback, then forwards it to a WallpaperController. The constructor builds that
 * controller from the service's resources, its MediaPlayer, the current ringer mode and the
 * settings file that WallpaperSettings also edits. It then subscribes to that file and sends one
 * change with a null key. When the controller's visibility handler returns true, the engine starts
 * DrawDialog.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.synoria.wall.Library.WallpaperController;

final class LiveWallpaperEngine extends WallpaperService.Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener
{
	private WallLightDragonThunderMK1Free	wallpaper	= null;
	private SharedPreferences					preferences	= null;
	private WallpaperController					library		= null;

	public LiveWallpaperEngine(WallLightDragonThunderMK1Free wallpaper)
	{
		// Engine is an inner class of WallpaperService
		wallpaper.super();
		this.wallpaper = wallpaper;

		// Same file name that WallpaperSettings writes to, so edits made there arrive here through
		// the listener registered below.
		preferences = wallpaper.getSharedPreferences(
				"com.synoria.wall.LightDragonThunderMK1Free.settings",
				Context.MODE_PRIVATE);
		// The ringer mode is read once here, and each visibility change passes a fresh reading.
		library = new WallpaperController(
				this,
				this.wallpaper.getResources(),
				this.preferences,
				this.wallpaper.getPackageName(),
				this.wallpaper.mediaPlayer,
				((AudioManager) this.wallpaper
						.getSystemService(Context.AUDIO_SERVICE))
						.getRingerMode());

		preferences.registerOnSharedPreferenceChangeListener(this);
		// Called directly once with a null key, unlike the listener calls that carry the changed
		// key, so the controller sees the stored settings before any edit.
		onSharedPreferenceChanged(preferences, null);
	}

	@Override
	public final Bundle onCommand(String action, int x, int y, int z,
			Bundle extras, boolean resultRequested)
	{
		// The controller sees the command first, and the base result is still returned to the
		// caller.
		library.handleCommand(action);

		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public final void onCreate(SurfaceHolder surfaceHolder)
	{
		super.onCreate(surfaceHolder);

		// Without this, onTouchEvent below is never called and the controller receives no touches.
		setTouchEventsEnabled(true);
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		// Settings changed later must not drive this engine's controller any more.
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset,
			float xStep, float yStep, int xPixels, int yPixels)
	{
		super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);

		// Only the horizontal offset, both steps and the horizontal pixels are passed on. The
		// vertical offset and pixels are dropped.
		library.onOffsetsChanged(xOffset, xStep, yStep, xPixels);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		library.onPreferenceChanged(key);
	}

	@Override
	public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format,
			int newWidth, int newHeight)
	{
		super.onSurfaceChanged(surfaceHolder, format, newWidth, newHeight);

		library.onSurfaceChanged(newWidth, newHeight);
	}

	@Override
	public final void onSurfaceCreated(SurfaceHolder surfaceHolder)
	{
		super.onSurfaceCreated(surfaceHolder);

		library.onSurfaceCreated();
	}

	@Override
	public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		super.onSurfaceDestroyed(surfaceHolder);

		library.onSurfaceDestroyed();
	}

	@Override
	public final void onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);

		library.onTouchEvent(event);
	}

	@Override
	public final void onVisibilityChanged(boolean visible)
	{
		super.onVisibilityChanged(visible);

		// Shows the trial dialog when the controller asks for it
		if (library.onVisibilityChanged(
				visible,
				((AudioManager) wallpaper
						.getSystemService(Context.AUDIO_SERVICE))
						.getRingerMode()))
		{
			// The explicit class name targets this package's DrawDialog. NEW_TASK is needed
			// because a Service, not an Activity, starts it.
			Intent i = new Intent();
			i.setClassName(
					"com.synoria.wall.LightDragonThunderMK1Free",
					"com.synoria.wall.LightDragonThunderMK1Free.DrawDialog");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			wallpaper.startActivity(i);
		}
	}

}
