package com.prirovel.maherzain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
