/*
 * Plays a flip-book live wallpaper for a WallpaperService.Engine: the engine forwards its
 * callbacks here, and the frames are the drawables "anime0", "anime1", ... loaded in order. A
 * main-looper Handler reposts one tick at a time, and each tick advances the frame, draws it and
 * schedules the next, but only while the wallpaper is visible and its surface exists. The frames
 * run forward and then back, with a pause at each end whose length comes from the preferences. An
 * optional looping MediaPlayer plays only while the wallpaper is visible and the ringer is normal.
 * In a package whose name ends in "Free", onVisibilityChanged reports every tenth showing so the
 * engine can show the trial dialog.
 */
package com.synoria.wall.Library;

import java.util.ArrayList;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Shared wallpaper logic. It cannot see the app's R, so it finds the frames by name.
 */
public final class WallpaperController
{
	private WallpaperService.Engine	engine			= null;
	private SharedPreferences		preferences		= null;
	private MediaPlayer				mediaPlayer		= null;
	/**
	 * Holds the frames in resource order; this array is what frame indexes into.
	 */
	private Bitmap[]				frames			= null;
	private Handler					handler			= new Handler(Looper.getMainLooper());
	private boolean					free			= false;
	private boolean					visible			= false;
	private boolean					surfaceExists	= false;
	/**
	 * Counts the visible calls to onVisibilityChanged in the free package, and only those, because
	 * the increment sits after two short-circuit checks.
	 */
	private int						showings		= 0;
	private int						width			= 0;
	private int						height			= 0;
	private float					xOffset			= 0;
	private int						speed			= 50;
	private int						stop1			= 24;
	private int						stop2			= 24;
	/**
	 * Current frame index; step is +1 going forward or -1 going back; hold is the number of ticks
	 * left to stay on the current frame.
	 */
	private int						frame			= 0;
	private int						step			= 1;
	private int						hold			= 0;
	private final RectF				destination		= new RectF();

	/**
	 * Drawing comes before scheduling, so each tick delay is measured after the previous frame was
	 * posted.
	 */
	private final Runnable			tick			= new Runnable()
	{
		@Override
		public void run()
		{
			advance();
			draw();
			schedule();
		}
	};

	public WallpaperController(WallpaperService.Engine engine, Resources resources,
			SharedPreferences preferences, String packageName, MediaPlayer mediaPlayer,
			int ringerMode)
	{
		this.engine = engine;
		this.preferences = preferences;
		this.mediaPlayer = mediaPlayer;
		// The trial behaviour depends only on the package-name suffix.
		free = packageName.endsWith("Free");

		// anime0, anime1, ... until the first name that is missing.
		ArrayList<Bitmap> loaded = new ArrayList<Bitmap>();
		int id;
		// getIdentifier returns 0 for a missing name, which ends the loop; the list size is always
		// the next index to try.
		while ((id = resources.getIdentifier("anime" + loaded.size(), "drawable", packageName)) != 0)
		{
			loaded.add(BitmapFactory.decodeResource(resources, id));
		}
		frames = loaded.toArray(new Bitmap[loaded.size()]);

		if (mediaPlayer != null)
		{
			mediaPlayer.setLooping(true);
		}
	}

	public void handleCommand(String action)
	{
		// Clearing hold makes the next tick move the frame at once instead of waiting out the end
		// pause.
		if (WallpaperManager.COMMAND_TAP.equals(action))
		{
			hold = 0;
		}
	}

	public void onOffsetsChanged(float xOffset, float xStep, float yStep, int xPixels)
	{
		this.xOffset = xOffset;
		draw();
	}

	/**
	 * The key is ignored and all three values are reread; until the first call the fields keep
	 * their initial defaults of 50, 24 and 24.
	 */
	public void onPreferenceChanged(String key)
	{
		speed = preferences.getInt("animespeed_key", 50);
		stop1 = preferences.getInt("animestop1_key", 24);
		stop2 = preferences.getInt("animestop2_key", 24);
	}

	public void onSurfaceChanged(int width, int height)
	{
		this.width = width;
		this.height = height;
		draw();
	}

	public void onSurfaceCreated()
	{
		surfaceExists = true;
		draw();
		schedule();
	}

	/**
	 * With surfaceExists false, schedule only removes the pending tick, so the animation stops.
	 */
	public void onSurfaceDestroyed()
	{
		surfaceExists = false;
		schedule();
	}

	public void onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			hold = 0;
		}
	}

	/** Returns true when the engine should show the trial dialog. */
	public boolean onVisibilityChanged(boolean visible, int ringerMode)
	{
		this.visible = visible;

		if (mediaPlayer != null)
		{
			if (visible && ringerMode == AudioManager.RINGER_MODE_NORMAL)
			{
				mediaPlayer.start();
			} else if (mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
		}
		schedule();

		// ++showings runs only when visible and free are both true, so the 10th, 20th, ... visible
		// showing returns true.
		return visible && free && ++showings % 10 == 0;
	}

	private void schedule()
	{
		// Removing first keeps at most one tick pending, however often schedule is called.
		handler.removeCallbacks(tick);
		if (visible && surfaceExists)
		{
			// 220 ms at speed 0 down to 20 ms at speed 100.
			handler.postDelayed(tick, 20 + (100 - speed) * 2);
		}
	}

	private void advance()
	{
		// With 3 frames, stop1 = 1 and stop2 = 2, starting at frame 0, the ticks give 1, 2 (end
		// reached, hold 1), 2, 1, 0 (start reached, hold 2), 0, 0, 1, 2.
		if (hold > 0)
		{
			hold--;
		} else
		{
			frame += step;
			if (frame >= frames.length - 1)
			{
				frame = frames.length - 1;
				step = -1;
				hold = stop1;
			} else if (frame <= 0)
			{
				frame = 0;
				step = 1;
				hold = stop2;
			}
		}
	}

	private void draw()
	{
		SurfaceHolder holder = engine.getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		// lockCanvas can return null while the surface cannot be drawn on; the frame is then
		// skipped.
		if (canvas == null)
		{
			return;
		}
		canvas.drawColor(Color.BLACK);
		Bitmap bitmap = frames[frame];
		// Scaled to the surface's height; xOffset 0 shows the left edge, 1 the right edge.
		float scaledWidth = (float) bitmap.getWidth() * height / bitmap.getHeight();
		// A 100x200 surface with the bitmap scaled to 400 wide and xOffset 0.5 gives left = -0.5 *
		// (400 - 100) = -150.
		float left = -xOffset * (scaledWidth - width);
		destination.set(left, 0, left + scaledWidth, height);
		canvas.drawBitmap(bitmap, null, destination, null);
		holder.unlockCanvasAndPost(canvas);
	}
}
