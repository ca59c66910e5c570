/*
 * Robolectric tests that build ListenActivity, drive it with the same words ListenStart.tap
 * understands, and check the outcome on the shared static player ListenActivity.mp, on the
 * screen's labels and button icons, and on toasts and started intents. Set-up registers every
 * track's duration before the activity is created, because the activity loads a track during
 * setup. Simulated time moves only when a test idles the main looper, which is how playback
 * position and track ends are reached. Teardown runs the lifecycle down to destroy unless the test
 * has done so itself.
 */
package com.prirovel.maherzain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The jobs of ListenActivity, each through the screen as the app opens it, tapped as the start
 * taps it. The player and paused are static, so each test closes its screen and starts from a
 * fresh app's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenActivityTest {

	/**
	 * Drives the lifecycle; activity is the instance it created and started in setup.
	 */
	private ActivityController<ListenActivity> controller;
	private ListenActivity activity;

	@Before
	public void open() throws Exception {
		// Reset before setup, so a pause left by an earlier test cannot change how this test's
		// first play behaves.
		ListenActivity.paused = false;
		// Must come before setup: the activity already holds track 1 right after setup, and the
		// host player knows a track only once its duration has been registered.
		ListenStart.giveDurations();
		controller = Robolectric.buildActivity(ListenActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// leavingReleasesThePlayer destroys the activity itself, so a second teardown is skipped.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void opensWithTheTracksListedTheFirstLoadedFocusAskedAndTheBanner() {
		ListView list = activity.findViewById(R.id.carsListView);
		String[] titles = activity.getResources().getStringArray(R.array.arabicText);
		// Row count and each row's text must match the titles array, row i holding title i.
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.getItemAtPosition(i).toString());
		}
		// Right after setup the player holds track 1, although nothing has been tapped yet.
		assertEquals(R.raw.track_1, track());
		// A recorded request means the activity asked for audio focus while starting.
		assertNotNull(shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
		View container = activity.findViewById(R.id.ad_view_container);
		// The banner must sit in its container and be laid out at the container's full width.
		assertSame(container, ListenActivity.adView.getParent());
		assertEquals(container.getWidth(), ListenActivity.adView.getWidth());
	}

	@Test
	public void tappingATrackPlaysItFromTheStartWithItsTitle() throws Exception {
		// Kept so the test can show it was released (END state) once a new track replaces it.
		MediaPlayer old = ListenActivity.mp;
		// Rows are 1-based in tap words, so "3" clicks list position 2.
		ListenStart.tap(activity, "3");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertEquals(R.raw.track_3, track());
		assertTrue(ListenActivity.mp.isPlaying());
		assertEquals("Third track", text(R.id.titleTextView));
		assertEquals("ic_pause_black_24dp", drawable(R.id.btnPlay));
	}

	@Test
	public void playPausesWithABlinkAndResumesInPlace() throws Exception {
		ListenStart.tap(activity, "2");
		// Two simulated seconds move the playing track's position to about 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListenStart.tap(activity, "play");
		assertFalse(ListenActivity.mp.isPlaying());
		assertEquals("ic_play_arrow_black_24dp", drawable(R.id.btnPlay));
		// A running animation on the elapsed label is the blink that marks a pause.
		assertNotNull(activity.findViewById(R.id.elapsedTimeLabel).getAnimation());
		ListenStart.tap(activity, "play");
		assertEquals(R.raw.track_2, track());
		// A position of at least 2000 shows playback resumed where it paused rather than
		// restarting.
		assertTrue(ListenActivity.mp.getCurrentPosition() >= 2000);
		assertEquals("ic_pause_black_24dp", drawable(R.id.btnPlay));
	}

	@Test
	public void playFromAStopLoadsTheTrackLoadedAndReleasesTheOldPlayer() throws Exception {
		MediaPlayer old = ListenActivity.mp;
		// Play with no track picked yet still replaces the player and starts track 1.
		ListenStart.tap(activity, "play");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertEquals(R.raw.track_1, track());
		assertTrue(ListenActivity.mp.isPlaying());
		assertEquals("First track", text(R.id.titleTextView));
	}

	@Test
	public void fastForwardAndBackJumpFiveSeconds() throws Exception {
		ListenStart.tap(activity, "1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Read after two simulated seconds, so the jumps below start mid-track.
		int at = ListenActivity.mp.getCurrentPosition();
		ListenStart.tap(activity, "ff");
		// An exact sum means no clamping, which holds only while at + 5000 stays within track 1.
		assertEquals(at + 5000, ListenActivity.mp.getCurrentPosition());
		ListenStart.tap(activity, "fb");
		assertEquals(at, ListenActivity.mp.getCurrentPosition());
	}

	@Test
	public void nextAndPreviousPlayTheNeighbourAndWrapAtBothEnds() throws Exception {
		// With three tracks, prev from track 1 wraps to track 3 and next from track 3 wraps back
		// to track 1.
		ListenStart.tap(activity, "1");
		MediaPlayer old = ListenActivity.mp;
		ListenStart.tap(activity, "next");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertEquals(R.raw.track_2, track());
		assertEquals("Second track", text(R.id.titleTextView));
		ListenStart.tap(activity, "prev");
		assertEquals(R.raw.track_1, track());
		ListenStart.tap(activity, "prev");
		assertEquals(R.raw.track_3, track());
		ListenStart.tap(activity, "next");
		assertEquals(R.raw.track_1, track());
		assertTrue(ListenActivity.mp.isPlaying());
	}

	@Test
	public void shuffleOnTurnsRepeatOffAndAutoOn() throws Exception {
		// Auto starts on (the end-of-track test advances with no tap), so this turns it off,
		// letting the shuffle tap show it coming back on.
		ListenStart.tap(activity, "auto");
		ListenStart.tap(activity, "repeat");
		ListenStart.tap(activity, "shuffle");
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		assertEquals("ic_shuffle_yellow_24dp", drawable(R.id.btnShuf));
		// Turning repeat off must reach the player itself, not only the icon.
		assertFalse(ListenActivity.mp.isLooping());
		assertEquals("ic_repeat_black_24dp", drawable(R.id.btnRep));
		// The black playlist icon is auto on; the white one (see the end-of-track test) is auto
		// off.
		assertEquals("ic_playlist_play_black", drawable(R.id.btnAuto));
		ListenStart.tap(activity, "shuffle");
		assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
		assertEquals("ic_shuffle_black_24dp", drawable(R.id.btnShuf));
	}

	@Test
	public void repeatOnLoopsAndTurnsShuffleOff() throws Exception {
		// Shuffle is turned on first so that repeat can be seen turning it off.
		ListenStart.tap(activity, "shuffle");
		ListenStart.tap(activity, "repeat");
		assertEquals("Looping is on", ShadowToast.getTextOfLatestToast());
		assertTrue(ListenActivity.mp.isLooping());
		assertEquals("ic_repeat_yellow_active_24dp", drawable(R.id.btnRep));
		assertEquals("ic_shuffle_black_24dp", drawable(R.id.btnShuf));
		ListenStart.tap(activity, "repeat");
		assertEquals("Looping is off", ShadowToast.getTextOfLatestToast());
		assertFalse(ListenActivity.mp.isLooping());
	}

	@Test
	public void atATracksEndAutoPlaysTheNextAndAutoOffStops() throws Exception {
		ListenStart.tap(activity, "2");
		// Eight simulated seconds carry track 2 past its end, and with auto on by default its
		// completion starts track 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(R.raw.track_3, track());
		assertTrue(ListenActivity.mp.isPlaying());
		// Shuffle turns auto on; the auto tap then turns both off, as the shuffle icon shows.
		ListenStart.tap(activity, "shuffle");
		ListenStart.tap(activity, "auto");
		assertEquals("Auto play is off", ShadowToast.getTextOfLatestToast());
		assertEquals("ic_shuffle_black_24dp", drawable(R.id.btnShuf));
		// Nine more seconds let track 3 finish; with auto off it stays loaded but stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(R.raw.track_3, track());
		assertFalse(ListenActivity.mp.isPlaying());
		assertEquals("ic_play_arrow_black_24dp", drawable(R.id.btnPlay));
		assertEquals("ic_playlist_play_white", drawable(R.id.btnAuto));
		// Play after a finished track starts the track that ended, with its title shown.
		ListenStart.tap(activity, "play");
		assertEquals(R.raw.track_3, track());
		assertEquals("Third track", text(R.id.titleTextView));
	}

	@Test
	public void draggingTheSeekBarSeeksThePlayer() throws Exception {
		ListenStart.tap(activity, "1");
		// A touch drag rather than setProgress, so the activity treats it as a change made by the
		// user.
		ListenStart.tap(activity, "seek:6000");
		assertEquals(6000, ListenActivity.mp.getCurrentPosition());
	}

	@Test
	public void theTimeLabelsShowThePolledPositionAndTheRemainingTime() throws Exception {
		ListenStart.tap(activity, "1");
		ListenStart.tap(activity, "seek:6000");
		// 6000 + 3500 = 9500 ms, shown as 0:09 because seconds are truncated; the remaining label
		// shows what is left of track 1 at that point.
		ListenStart.tap(activity, "wait:3500");
		assertEquals("0:09", text(R.id.elapsedTimeLabel));
		assertEquals("0:02", text(R.id.remainingTimeLabel));
	}

	@Test
	public void timeIsMinutesAndPaddedSecondsWithHoursPastAnHour() throws Exception {
		// The formatter is private, so it is reached through reflection with its long parameter.
		Method format = ListenActivity.class.getDeclaredMethod("getTimeFormatted", long.class);
		format.setAccessible(true);
		// 5999 ms is 5 s, seconds padded to two digits; 600000 ms is 10 minutes; 3725000 ms is 1 h
		// 2 min 5 s, and minutes stay unpadded past an hour.
		assertEquals("0:05", format.invoke(activity, 5999L));
		assertEquals("10:00", format.invoke(activity, 600000L));
		assertEquals("1:2:05", format.invoke(activity, 3725000L));
	}

	@Test
	public void losingFocusPausesWithABlink() throws Exception {
		for (String loss : new String[] {"focus-loss", "focus-loss-transient"}) {
			// Tapping track 2 on each pass makes the second kind of loss also start from playback.
			ListenStart.tap(activity, "2");
			ListenStart.tap(activity, loss);
			assertFalse(ListenActivity.mp.isPlaying());
			assertNotNull(activity.findViewById(R.id.elapsedTimeLabel).getAnimation());
		}
	}

	@Test
	public void tappingTheBannerPausesPlaybackAndPlayResumesIt() throws Exception {
		ListenStart.tap(activity, "1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A banner tap reaches the activity's ad listener as a click and an opened ad, and the
		// activity pauses.
		ListenStart.tap(activity, "ad");
		assertFalse(ListenActivity.mp.isPlaying());
		// Play resumes from the paused position, not from the start.
		ListenStart.tap(activity, "play");
		assertTrue(ListenActivity.mp.getCurrentPosition() >= 2000);
	}

	@Test
	public void theMenuSharesAndOpensThePolicyAndTheRating() throws Exception {
		ListenStart.tap(activity, "share");
		// Each read removes the intent from the queue, so each menu action is checked exactly
		// once.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.share_budy_massage), share.getStringExtra(Intent.EXTRA_TEXT));
		ListenStart.tap(activity, "privacy");
		Intent privacy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		// The policy item must open this page through a view intent.
		assertEquals("http://policy-site.example/privacypolicy.html", privacy.getDataString());
		ListenStart.tap(activity, "rate");
		// Rating opens the store page for the app's own package id.
		assertEquals("https://play.google.com/store/apps/details?id=com.prirovel.maherzain",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingReleasesThePlayer() throws Exception {
		ListenStart.tap(activity, "1");
		MediaPlayer player = ListenActivity.mp;
		// The full lifecycle down to destroy must release the player and clear the static.
		controller.pause().stop().destroy();
		assertNull(ListenActivity.mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void shuffleNextAndPreviousPickAmongAllTheTracks() throws Exception {
		ListenStart.tap(activity, "shuffle");
		Set<Integer> afterNext = new HashSet<>();
		Set<Integer> afterPrevious = new HashSet<>();
		// Each round records the track after next and after prev; both sets must end up holding
		// every raw resource, one per track.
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
		// The resource id the player was created from, i.e. which track is loaded.
		return shadowOf(ListenActivity.mp).getSourceResId();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String drawable(int id) {
		// Icon names come from the resource the button's background was created from.
		return ListenStart.drawable((Button) activity.findViewById(id));
	}
}
