package com.prirovel.maherzain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The jobs of ListenActivity, each through the screen as the app opens it. The player and paused
 * are static, so each test closes its screen and starts from a fresh app's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenActivityTest {

	private ActivityController<ListenActivity> controller;
	private ListenActivity activity;

	@Before
	public void open() throws Exception {
		ListenActivity.paused = false;
		ListenStart.giveDurations();
		controller = Robolectric.buildActivity(ListenActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	@Test
	public void opensWithTheTracksListedAndTheFirstLoaded() {
		ListView list = activity.findViewById(R.id.carsListView);
		String[] titles = activity.getResources().getStringArray(R.array.arabicText);
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.getItemAtPosition(i).toString());
		}
		assertEquals(R.raw.track_1, shadowOf(ListenActivity.mp).getSourceResId());
	}

	@Test
	public void tappingTheBannerPausesPlayback() throws Exception {
		ListenStart.tap(activity, "1");
		ListenStart.tap(activity, "ad");
		assertFalse(ListenActivity.mp.isPlaying());
	}

	@Test
	public void losingFocusPausesAndPlayResumesInPlace() throws Exception {
		for (String loss : new String[] {"focus-loss", "focus-loss-transient"}) {
			ListenStart.tap(activity, "2");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			ListenStart.tap(activity, loss);
			assertFalse(ListenActivity.mp.isPlaying());
			ListenStart.tap(activity, "play");
			assertEquals(R.raw.track_2, track());
			assertTrue(ListenActivity.mp.getCurrentPosition() >= 2000);
			assertTrue(ListenActivity.mp.isPlaying());
		}
	}

	@Test
	public void shuffleNextAndPreviousPickAmongAllTheTracks() throws Exception {
		ListenStart.tap(activity, "shuffle");
		Set<Integer> afterNext = new HashSet<>();
		Set<Integer> afterPrevious = new HashSet<>();
		for (int i = 0; i < 40; i++) {
			ListenStart.tap(activity, "next");
			afterNext.add(track());
			ListenStart.tap(activity, "prev");
			afterPrevious.add(track());
		}
		assertEquals(R.raw.class.getFields().length, afterNext.size());
		assertEquals(R.raw.class.getFields().length, afterPrevious.size());
	}

	private static int track() {
		return shadowOf(ListenActivity.mp).getSourceResId();
	}
}
