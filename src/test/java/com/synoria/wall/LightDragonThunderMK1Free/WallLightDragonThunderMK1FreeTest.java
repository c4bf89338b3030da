/*
 * Tests the free wallpaper service and its engine through the engine callbacks. setUp registers
 * the music with ShadowMediaPlayer, creates the service and engine, allows drawing and keeps the
 * canvas whose shadow records each drawn bitmap. show writes the settings, creates a 100x200
 * surface and makes it visible. drawnAfter then advances the main-looper clock and reads which
 * frame was drawn last. The checks cover frame order and holds, touch and tap handling, tick
 * timing, music state and the trial dialog on every tenth showing.
 */
package com.synoria.wall.LightDragonThunderMK1Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class WallLightDragonThunderMK1FreeTest
{
	private WallLightDragonThunderMK1Free	service	= null;
	private WallpaperService.Engine			engine	= null;
	private SurfaceHolder					holder	= null;
	private Canvas							canvas	= null;

	@Before
	public void setUp()
	{
		// The media info gives a 1000 ms duration and no preparation delay, so the player built
		// from the bgm resource can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.synoria.wall.LightDragonThunderMK1Free/" + R.raw.bgm), new ShadowMediaPlayer.MediaInfo(1000, 0));
		service = Robolectric.setupService(WallLightDragonThunderMK1Free.class);
		engine = service.onCreateEngine();

		// The window system's part: it lets the engine draw on its surface.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		holder = engine.getSurfaceHolder();
		// Keeps the canvas the holder hands out, so later draws can be read from its shadow's
		// history.
		canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
	}

	private void show(int speed, int stop1, int stop2)
	{
		service.getSharedPreferences("com.synoria.wall.LightDragonThunderMK1Free.settings", 0).edit()
				.putInt("animespeed_key", speed).putInt("animestop1_key", stop1).putInt("animestop2_key", stop2)
				.commit();
		engine.onSurfaceCreated(holder);
		// Format 0, width 100, height 200; the size has to be set before drawing so the scaling
		// can be checked.
		engine.onSurfaceChanged(holder, 0, 100, 200);
		engine.onVisibilityChanged(true);
	}

	/** The number of the last frame drawn in the next milliseconds, or "" for none. */
	private String drawnAfter(long milliseconds)
	{
		shadowOf(canvas).resetCanvasHistory();
		ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
		String drawn = shadowOf(canvas).getDescription();
		// Only the one digit after the last "anime" is read, which is enough for frames 0 to 9.
		int at = drawn.lastIndexOf("anime");
		return at < 0 ? "" : drawn.substring(at + 5, at + 6);
	}

	@Test
	public void animatesTheFramesForwardAndBackWithHoldsAndScrollsThem()
	{
		// Speed 100 gives a 20 ms tick, so each drawnAfter(20) covers exactly one tick.
		show(100, 1, 2);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// The bitmap is scaled to height 200, which makes it 400 wide; offset 0.5 gives left =
		// -0.5 * (400 - 100) = -150.
		assertTrue(shadowOf(canvas).getDescription().endsWith("anime0 at (-150.0,0.0) with height=200.0 and width=400.0"));
		String frames = "";
		for (int i = 0; i < 9; i++)
		{
			frames += drawnAfter(20);
		}
		assertEquals("122100012", frames);
	}

	@Test
	public void touchDownAndTapEndAHoldAndOtherEventsDoNot()
	{
		// With holds of 100, two ticks reach frame 2 and start a hold. ACTION_UP leaves it at 2,
		// ACTION_DOWN runs 1 and then 0, a secondary tap stays at 0, and a tap moves on to 1.
		show(100, 100, 100);
		drawnAfter(40);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("2", drawnAfter(20));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("0", drawnAfter(40));
		engine.onCommand(WallpaperManager.COMMAND_SECONDARY_TAP, 0, 0, 0, null, false);
		assertEquals("0", drawnAfter(20));
		engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
		assertEquals("1", drawnAfter(20));
	}

	@Test
	public void speedSetsTheTickAndHidingOrLosingTheSurfaceStopsIt()
	{
		// At speed 0 the tick is 220 ms, so nothing is drawn in the first 219 ms and frame 1
		// appears at 220.
		show(0, 24, 24);
		assertEquals("", drawnAfter(219));
		assertEquals("1", drawnAfter(1));
		engine.onVisibilityChanged(false);
		assertEquals("", drawnAfter(1000));
		engine.onVisibilityChanged(true);
		// The surface is lost while the wallpaper is still visible, which shows that either
		// condition alone stops the ticks.
		engine.onSurfaceDestroyed(holder);
		assertEquals("", drawnAfter(1000));
	}

	@Test
	public void aDestroyedEngineNoLongerFollowsTheSettings()
	{
		// After onDestroy, committing speed 0 must leave the controller at its default of 50.
		engine.onDestroy();
		service.getSharedPreferences("com.synoria.wall.LightDragonThunderMK1Free.settings", 0).edit()
				.putInt("animespeed_key", 0).commit();
		Object library = ReflectionHelpers.getField(engine, "library");
		assertEquals(50, (int) ReflectionHelpers.getField(library, "speed"));
	}

	@Test
	public void musicLoopsAndPlaysOnlyWhileVisibleWithTheRingerOn()
	{
		AudioManager audio = (AudioManager) service.getSystemService(AudioManager.class);
		assertTrue(service.mediaPlayer.isLooping());
		engine.onVisibilityChanged(true);
		assertTrue(service.mediaPlayer.isPlaying());
		engine.onVisibilityChanged(false);
		// The pause comes from the isPlaying branch, because the player was started by the first
		// visible call.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mediaPlayer).getState());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		engine.onVisibilityChanged(true);
		assertFalse(service.mediaPlayer.isPlaying());
	}

	@Test
	public void everyTenthShowingStartsTheTrialDialog()
	{
		// Nine show-and-hide pairs count showings 1 to 9 and start nothing; the tenth visible call
		// starts DrawDialog.
		for (int i = 0; i < 9; i++)
		{
			engine.onVisibilityChanged(true);
			engine.onVisibilityChanged(false);
		}
		assertNull(shadowOf(service).getNextStartedActivity());
		engine.onVisibilityChanged(true);
		Intent started = shadowOf(service).getNextStartedActivity();
		assertEquals(DrawDialog.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}
}
