package com.prirovel.maherzain;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The start: Robolectric is the phone that ListenActivity runs on. Run it with
 * mvn test -Dtest=ListenStart. It opens the screen, prints what the screen shows, saves a
 * picture of it as target/listen.png and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenStart {

	private static final int[] BUTTONS = {R.id.btnPlay, R.id.btnNxt, R.id.btnPv, R.id.btnFF, R.id.btnFB,
			R.id.btnRep, R.id.btnShuf, R.id.btnAuto};

	/**
	 * The host's MediaPlayer knows a track only once it is told its duration: this reads each raw
	 * track's own file for it.
	 */
	static void giveDurations() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (Field field : R.raw.class.getFields()) {
			int id = field.getInt(null);
			AudioFileFormat format = AudioSystem.getAudioFileFormat(
					new BufferedInputStream(context.getResources().openRawResource(id)));
			int duration = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(duration, 0));
		}
	}

	@Test
	public void start() throws Exception {
		giveDurations();
		ActivityController<ListenActivity> controller = Robolectric.buildActivity(ListenActivity.class).setup();
		ListenActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.carsListView);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("track " + (i + 1) + ": " + list.getItemAtPosition(i));
		}
		print(activity);
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/listen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/listen.png");
		controller.pause().stop().destroy();
	}

	private static void print(ListenActivity activity) {
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.titleTextView)).getText()
				+ " | elapsed " + ((TextView) activity.findViewById(R.id.elapsedTimeLabel)).getText()
				+ " | remaining " + ((TextView) activity.findViewById(R.id.remainingTimeLabel)).getText());
		StringBuilder buttons = new StringBuilder("buttons:");
		for (int id : BUTTONS) {
			Button button = activity.findViewById(id);
			Drawable background = button.getBackground();
			int drawable = background == null ? 0 : shadowOf(background).getCreatedFromResId();
			buttons.append(' ').append(button.getText()).append('=')
					.append(drawable == 0 ? "-" : activity.getResources().getResourceEntryName(drawable));
		}
		System.out.println(buttons);
	}
}
