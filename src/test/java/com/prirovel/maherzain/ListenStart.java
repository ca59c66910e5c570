/*
 * Runs ListenActivity under Robolectric as a runnable program and lends its helpers to
 * ListenActivityTest. giveDurations registers every raw track with the host's media player, and
 * must run before the activity is built. tap turns one word into a list click, button click, seek
 * drag, wait, focus change, banner tap or menu choice, then always idles the main looper so posted
 * work has run before anything is read. start chains these, printing the screen through print
 * after each word, and renders the window to a PNG with native graphics.
 */
package com.prirovel.maherzain;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The start: Robolectric is the phone that ListenActivity runs on. Run it with
 * mvn test -Dtest=ListenStart. It opens the screen, prints what the screen shows, does each word of
 * the system property taps as a person or the phone would (see README), printing the screen after
 * each, saves a picture of it as target/listen.png and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenStart {

	/**
	 * Parallel to BUTTON_WORDS: the word at index i clicks the button at index i, so both must
	 * keep the same order and length.
	 */
	private static final int[] BUTTONS = {R.id.btnPlay, R.id.btnNxt, R.id.btnPv, R.id.btnFF, R.id.btnFB,
			R.id.btnRep, R.id.btnShuf, R.id.btnAuto};
	private static final String[] BUTTON_WORDS = {"play", "next", "prev", "ff", "fb", "repeat", "shuffle", "auto"};

	/**
	 * The host's MediaPlayer knows a track only once it is told its duration: this reads each raw
	 * track's own file for it.
	 */
	static void giveDurations() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Every public field of R.raw is one track's id, so a new track is picked up with no
		// change here.
		for (Field field : R.raw.class.getFields()) {
			int id = field.getInt(null);
			// Buffered because AudioSystem must mark and reset the stream to read its header.
			AudioFileFormat format = AudioSystem.getAudioFileFormat(
					new BufferedInputStream(context.getResources().openRawResource(id)));
			// Frames times 1000 over frames per second gives milliseconds: 441000 frames at 44100
			// Hz give 10000 ms; the multiply is done in long before the divide.
			int duration = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
			// Keyed by the track's resource URI, with 0 ms preparation delay, so preparing
			// finishes at once.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(duration, 0));
		}
	}

	@Test
	public void start() throws Exception {
		// Before setup, since the activity loads a track while it is created.
		giveDurations();
		ActivityController<ListenActivity> controller = Robolectric.buildActivity(ListenActivity.class).setup();
		ListenActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.carsListView);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("track " + (i + 1) + ": " + list.getItemAtPosition(i));
		}
		print(activity);
		// An empty or blank property means no taps; words are split on any run of whitespace.
		String taps = System.getProperty("taps", "").trim();
		for (String word : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			System.out.println("> " + word);
			tap(activity, word);
			print(activity);
		}
		// The whole window, drawn into a bitmap, which needs the native graphics mode set on this
		// class.
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/listen.png")) {
			// PNG is lossless, so the quality value has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/listen.png");
		// Destroying lets the activity release its player.
		controller.pause().stop().destroy();
	}

	/**
	 * Does one word on the open screen, as the person holding the phone or the phone itself would.
	 */
	static void tap(ListenActivity activity, String word) throws InterruptedException {
		// -1 when the word is no button; used only by the second branch.
		int button = Arrays.asList(BUTTON_WORDS).indexOf(word);
		if (word.matches("\\d+")) {
			// Row numbers are 1-based: "1" clicks position 0.
			shadowOf((ListView) activity.findViewById(R.id.carsListView)).performItemClick(Integer.parseInt(word) - 1);
		} else if (button >= 0) {
			activity.findViewById(BUTTONS[button]).performClick();
		} else if (word.startsWith("seek:")) {
			drag(activity.findViewById(R.id.seekBar), Integer.parseInt(word.substring(5)));
		} else if (word.startsWith("wait:")) {
			// Advances simulated time, moving the player's position and running posted tasks that
			// fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(word.substring(5))));
			// The position poll is a real thread that sleeps a real second between posts.
			Thread.sleep(1100);
		} else if (word.equals("focus-loss") || word.equals("focus-loss-transient")) {
			// Calls the listener from the last focus request directly, as the system would on a
			// loss.
			shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
					.onAudioFocusChange(word.equals("focus-loss") ? AudioManager.AUDIOFOCUS_LOSS
							: AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		} else if (word.equals("ad")) {
			ListenActivity.adView.performClick();
		} else if (word.equals("share") || word.equals("privacy") || word.equals("rate")) {
			// Runs the activity's own menu handling for the chosen item.
			shadowOf(activity).clickMenuItem(word.equals("share") ? R.id.share
					: word.equals("privacy") ? R.id.privacy_policy : R.id.rate_the_app);
		} else {
			// Unknown words are printed, not thrown, so a typo does not stop the remaining taps.
			System.out.println("not known: " + word);
		}
		// Runs whatever the action posted (label updates, toasts, completions) before anything is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger's drag of the seek bar to ms, so that the app hears it as the user's.
	 */
	static void drag(SeekBar seekBar, int ms) {
		// Usable track length inside the padding.
		int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
		// Maps ms onto the track: with max 12000, width 400 and left padding 20, 6000 ms lands at
		// x = 20 + 200 = 220.
		float x = seekBar.getPaddingLeft() + width * (float) ms / seekBar.getMax();
		float y = seekBar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Down sets the progress as the user's; up ends the touch so the seek bar finishes
		// tracking.
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The name of the drawable that a button shows, or - where it has none.
	 */
	static String drawable(Button button) {
		Drawable background = button.getBackground();
		// The shadow records which resource a drawable came from; 0 when it came from none, as
		// with a plain colour.
		int drawable = background == null ? 0 : shadowOf(background).getCreatedFromResId();
		return drawable == 0 ? "-" : button.getResources().getResourceEntryName(drawable);
	}

	private static void print(ListenActivity activity) {
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.titleTextView)).getText()
				+ " | elapsed " + ((TextView) activity.findViewById(R.id.elapsedTimeLabel)).getText()
				+ " | remaining " + ((TextView) activity.findViewById(R.id.remainingTimeLabel)).getText());
		StringBuilder buttons = new StringBuilder("buttons:");
		for (int id : BUTTONS) {
			Button button = activity.findViewById(id);
			buttons.append(' ').append(button.getText()).append('=').append(drawable(button));
		}
		System.out.println(buttons);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast()
				+ " | playing: " + (ListenActivity.mp != null && ListenActivity.mp.isPlaying()));
		// Takes the next started intent off the queue, so each is printed once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("started: " + started.getAction() + " " + started.getType() + " "
					+ started.getData() + " " + started.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
