/*
 * Plays bundled raw audio tracks picked from a list, with play/pause, seek, next, previous,
 * shuffle, repeat and auto-advance controls, plus a banner ad and an options menu. One static
 * MediaPlayer is shared by every handler: each track change stops and releases it, creates a new
 * one for the raw name at newPosition, starts it and reattaches onCompletion. A background thread
 * posts the playback position each second to a main-looper handler that moves the seek bar and
 * time labels. The paused, shuffle and isAuto flags and the player's looping state pick each
 * button's branch, and cleanUp in onDestroy stops the thread and frees the player.
 */
package com.prirovel.maherzain;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class ListenActivity extends AppCompatActivity {

	/**
	 * List of track titles; a tapped row index is also used as the index into myArrayList, so the
	 * two must name the same track at each index.
	 */
	private ListView lv;
	private TextView titleTextView;
	/**
	 * Static, so the player outlives this activity instance; onCreate only builds a new one when
	 * it is null, and cleanUp sets it back to null.
	 */
	public static MediaPlayer mp;
	private Button btnNxt;
	private Button btnPv;
	private Button btnFF;
	private Button btnFB;
	private Button btnRep;
	private Button btnShuf;
	private Button btnAuto;
	/**
	 * Raw resource names, one per field of R.raw, in the order reflection returns them; every
	 * track change looks its resource id up by name from here.
	 */
	private ArrayList<String> myArrayList;
	/**
	 * Kept so shuffle can draw a random index over the count of raw fields, which matches the size
	 * of myArrayList.
	 */
	private Field[] fields;
	/**
	 * The position field is read only once here, so the first player always loads the first raw
	 * name.
	 */
	private int resId = 0;
	private int position = 0;
	/**
	 * Index of the track currently loaded, and what the play button reloads after a stop.
	 */
	private int newPosition = 0;
	private Boolean shuffle = false;
	/**
	 * When true, onCompletion clicks Next so playback moves on by itself; starts on, matching the
	 * icon set in onCreate.
	 */
	private Boolean isAuto = true;
	/**
	 * One shared fade-in animation reused by blink(), so each call reconfigures the same instance
	 * before starting it.
	 */
	private static final Animation anim = new AlphaAnimation(0.0f, 1.0f);
	private SeekBar seekBar = null;
	/**
	 * Set by the pause paths and cleared when a list item is tapped; the fade on the elapsed-time
	 * label itself is removed with clearAnimation when play resumes.
	 */
	public static Boolean blink = false;
	/**
	 * Tells the play button whether to resume in place (true) or reload a track (false), and gates
	 * blink().
	 */
	public static Boolean paused = false;
	private TextView elapsedTimeLabel;
	private TextView remainingTimeLabel;
	private Random rand = new Random();
	public Button btnPlay;
	/**
	 * Volatile because the polling thread reads it while cleanUp writes it on the main thread;
	 * setting it ends that thread's loop.
	 */
	private volatile Boolean stopThread = false;
	private static final String TAG = "MainActivity";
	private Button btnClose;

	public static FrameLayout adContainerView;

	public static AdView adView;

	private AudioFocusRequest audioFocusRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_listen);

		/////// admob
		try {
			adContainerView = findViewById(R.id.ad_view_container);
			// Posting defers loadBanner until after the first layout pass, so getAdSize can
			// usually read a real container width instead of zero.
			adContainerView.post(new Runnable() {
				@Override
				public void run() {
					loadBanner();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		/////////////////// find views and list the raw audio files
		try {
			lv = findViewById(R.id.carsListView);
			String[] cars = getResources().getStringArray(R.array.arabicText);
			seekBar = findViewById(R.id.seekBar);
			btnPlay = findViewById(R.id.btnPlay);
			btnNxt = findViewById(R.id.btnNxt);
			btnPv = findViewById(R.id.btnPv);
			btnFF = findViewById(R.id.btnFF);
			btnFB = findViewById(R.id.btnFB);
			btnRep = findViewById(R.id.btnRep);
			btnShuf = findViewById(R.id.btnShuf);
			btnAuto = findViewById(R.id.btnAuto);
			btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white_24dp);
			elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
			remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
			titleTextView = findViewById(R.id.titleTextView);

			CarsAdapter adapter = new CarsAdapter(this, cars);
			lv.setAdapter(adapter);

			myArrayList = new ArrayList<String>();
			// Builds the track list by reflection over R.raw, so any raw resource added to the
			// project becomes a track automatically.
			fields = R.raw.class.getFields();
			for (int i = 0; i < fields.length; i++) {
				myArrayList.add(fields[i].getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Only the first visit creates a player; a later onCreate while the static player
			// still exists keeps it and whatever it is playing.
			if (mp == null) {
				resId = getResources().getIdentifier(myArrayList.get(position), "raw", getPackageName());
				mp = MediaPlayer.create(this, resId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//  ListView Adapter , Clicklistener
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
				try {
					// The old player is stopped, reset and released before the replacement is
					// created, so two players never hold audio at once.
					if (mp != null) {
						mp.stop();
						mp.reset();
						mp.release();
					}
					resId = getResources().getIdentifier(myArrayList.get(i), "raw", getPackageName());
					mp = MediaPlayer.create(ListenActivity.this, resId);
					mp.seekTo(0);
					// The seek bar range is the track length in milliseconds, matching the
					// positions the polling thread sends.
					seekBar.setMax(mp.getDuration());
					mp.start();
					blink = false;
					// Storing the tapped index lets Play, Next and Previous continue from this
					// track.
					newPosition = i;
					view.setSelected(true);
					lv.smoothScrollToPosition(newPosition);
					titleTextView.setText(lv.getItemAtPosition(i).toString());
					btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
					/////// repeat play button
					btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
					///////////  elapsedTimeLabel animation
					elapsedTimeLabel.clearAnimation();

					// Each new MediaPlayer needs the listener attached again, because it is set on
					// the instance, not on the activity.
					mp.setOnCompletionListener(onCompletion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		////////////////////////----------------         SeekBar current time change ----------------------
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; the handler's own setProgress calls also reach this method
				// with fromUser false, and seeking on those would fight playback every second.
				if (fromUser) {
					try {
						mp.seekTo(progress);
						seekBar.setProgress(progress);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		//////////////----------------------Thread (Update positionBar & timeLabel)--------------------------
		new Thread(new Runnable() {
			@Override
			public void run() {
				stopThread = false;
				// Loops while a player exists and polls roughly once per second; msg.what carries
				// the position in milliseconds, which the handler reads on the main thread.
				while (mp != null) {
					try {
						if (stopThread)
							return;
						Message msg = new Message();
						msg.what = mp.getCurrentPosition();
						handler.sendMessage(msg);
						// Exceptions, including an interrupt or a call on a released player, are
						// printed and the loop goes on until mp is null or stopThread is set.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		//////////////////// request audio focus , audio attribute , setOnAudioFocusChangeListener
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Audio focus is only requested on Android 8.0 and later, where AudioFocusRequest exists;
		// on older versions no focus listener is registered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_GAME)
							.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
							.build())
					.setAcceptsDelayedFocusGain(true)
					.setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
						@Override
						public void onAudioFocusChange(int focusChange) {
							try {
								// A transient loss pauses and shows the play icon so the user can
								// resume with one tap; a full loss pauses too but leaves the
								// button icon as it was.
								if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
									// Pause playback
									if (mp != null && mp.isPlaying()) {
										btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
										mp.pause();
										// blink() only animates when paused is true.
										paused = true;
										blink();
									}
								} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
									// Pause playback without changing the play button
									if (mp != null && mp.isPlaying()) {
										mp.pause();
										paused = true;
										blink();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					})
					.build();
			// Delayed gain is accepted, so this request may not grant focus at once; the listener
			// above only handles losses.
			audioManager.requestAudioFocus(audioFocusRequest);
		}


		//   PLAY Button
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Branches: playing pauses; paused resumes in place; stopped and not paused
					// reloads either the track at newPosition or a random one when shuffling.
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						paused = true;
						blink = true;
						btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
						blink();
					} else if (mp != null && !mp.isPlaying() && !shuffle
							&& !paused) {
						// This branch runs after a track has finished or been stopped while not
						// paused, so the player is rebuilt for newPosition rather than restarted.
						if (mp != null) {
							mp.stop();
							mp.reset();
							mp.release();
						}
						resId = getResources().getIdentifier(myArrayList.get(newPosition), "raw", getPackageName());
						mp = MediaPlayer.create(ListenActivity.this, resId);
						mp.start();
						seekBar.setMax(mp.getDuration());
						titleTextView.setText((lv.getItemAtPosition(newPosition)).toString());
						btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
						///////////  elapsedTimeLabel animation
						elapsedTimeLabel.clearAnimation();

						mp.setOnCompletionListener(onCompletion);

					} else if (mp != null && !mp.isPlaying() && !shuffle && paused) {
						paused = false;
						// if mp is pause then on clicking play button it will continue from where it is paused
						mp.start();
						seekBar.setMax(mp.getDuration());
						titleTextView.setText((lv.getItemAtPosition(newPosition)).toString());
						btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
						///////////  elapsedTimeLabel animation
						elapsedTimeLabel.clearAnimation();
						mp.setOnCompletionListener(onCompletion);

					} else if (mp != null && !mp.isPlaying() && shuffle && paused) {
						paused = false;
						// if mp is pause then on clicking play button it will continue from where it is paused
						mp.start();
						seekBar.setMax(mp.getDuration());
						titleTextView.setText((lv.getItemAtPosition(newPosition)).toString());
						btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
						///////////  elapsedTimeLabel animation
						elapsedTimeLabel.clearAnimation();
						mp.setOnCompletionListener(onCompletion);

					} else if (mp != null && !mp.isPlaying() && !paused && shuffle) {
						mp.stop();
						mp.reset();
						mp.release();
						// nextInt(n) picks over all the tracks, 0 to n - 1.
						newPosition = rand.nextInt(fields.length);
						resId = getResources().getIdentifier(myArrayList.get(newPosition),
								"raw",
								getPackageName());
						mp = MediaPlayer.create(ListenActivity.this, resId);
						mp.start();
						mp.seekTo(0);
						seekBar.setMax(mp.getDuration());
						titleTextView.setText((lv.getItemAtPosition(newPosition)).toString());
						btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
						///////////  elapsedTimeLabel animation
						elapsedTimeLabel.clearAnimation();

						mp.setOnCompletionListener(onCompletion);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// FF Button
		btnFF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Moves 5000 ms forward from the current position; the player handles the
					// position past the end.
					mp.seekTo(mp.getCurrentPosition() + 5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// FB Button
		btnFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Moves 5000 ms back from the current position.
					mp.seekTo(mp.getCurrentPosition() - 5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Next button -- setOnCompletionListener(onCompletion)
		btnNxt.setOnClickListener(new View.OnClickListener() {
			// This listener has its own Random, separate from the activity field used by Play and
			// Previous.
			final Random rand = new Random();

			@Override
			public void onClick(View v) {
				try {
					if (mp != null) {
						mp.stop();
						mp.reset();
						mp.release();
					}
					// Without shuffle, Next steps from the current newPosition; position only
					// records the index being left.
					if (!shuffle) {
						position = newPosition;
					} else {
						// Same range as the play button's shuffle pick, and the wrap below then
						// adds one. For example, with 10 files the pick 0 to 9 becomes 1 to 9, and 9 wraps to 0.
						newPosition = rand.nextInt(fields.length);
					}
					// Wraps past the last track to the first, for example index 9 of 10 tracks
					// becomes 0.
					if (newPosition + 1 >= myArrayList.size()) {
						newPosition = 0;
					} else {
						newPosition = newPosition + 1;
					}
					resId = getResources().getIdentifier(myArrayList.get(newPosition),
							"raw",
							getPackageName());
					mp = MediaPlayer.create(ListenActivity.this, resId);
					// The new track always starts from the beginning, and the seek bar range is
					// reset to its length before it starts.
					mp.seekTo(0);
					seekBar.setMax(mp.getDuration());
					lv.smoothScrollToPosition(newPosition);
					mp.start();
					titleTextView.setText((lv.getItemAtPosition(newPosition)).toString());
					btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
					///////////  elapsedTimeLabel animation
					elapsedTimeLabel.clearAnimation();

					mp.setOnCompletionListener(onCompletion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Previous button
		btnPv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mp != null) {
						mp.stop();
						mp.reset();
						mp.release();
					}
					if (!shuffle) {
						position = newPosition;
					} else {
						// With shuffle on, a random index is drawn and the step back below is
						// applied to it.
						newPosition = rand.nextInt(fields.length);
					}
					// Steps back with wrap-around: with 10 tracks, index 0 becomes 10 and then 9
					// after the subtraction below, so the first track goes to the last.
					if (newPosition - 1 < 0) {
						newPosition = myArrayList.size();
					}
					newPosition = newPosition - 1;
					resId = getResources().getIdentifier(myArrayList.get(newPosition),
							"raw",
							getPackageName());
					mp = MediaPlayer.create(ListenActivity.this, resId);
					mp.seekTo(0);
					seekBar.setMax(mp.getDuration());
					lv.smoothScrollToPosition(newPosition);
					mp.start();
					titleTextView.setText((lv.getItemAtPosition(newPosition)).toString());
					btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
					///////////  elapsedTimeLabel animation
					elapsedTimeLabel.clearAnimation();

					mp.setOnCompletionListener(onCompletion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Shuffle button
		btnShuf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Turning shuffle on also turns auto on and, if the track was looping, turns
					// looping off, since a looping track never finishes to trigger the next pick.
					if (!mp.isLooping() && !shuffle) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuffle_is_on), Toast.LENGTH_SHORT).show();
						btnShuf.setBackgroundResource(R.drawable.ic_shuffle_yellow_24dp);
						shuffle = true;
						isAuto = true;
						btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_black);
					} else if (mp.isLooping() && !shuffle) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuffle_is_on), Toast.LENGTH_SHORT).show();
						btnShuf.setBackgroundResource(R.drawable.ic_shuffle_yellow_24dp);
						shuffle = true;
						mp.setLooping(false);
						btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
						isAuto = true;
						btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_black);
					} else if (!mp.isLooping() && shuffle) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuffle_is_off), Toast.LENGTH_SHORT).show();
						btnShuf.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
						shuffle = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Repeat button
		btnRep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Repeat sets looping on the current player only; any later track change
					// creates a new player that does not loop, and those paths reset the repeat
					// icon.
					if (!mp.isLooping() && !shuffle) {
						mp.setLooping(true);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.looping_is_on), Toast.LENGTH_SHORT).show();
						btnRep.setBackgroundResource(R.drawable.ic_repeat_yellow_active_24dp);
						shuffle = false;
					} else if (!mp.isLooping() && shuffle) {
						mp.setLooping(true);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.looping_is_on), Toast.LENGTH_SHORT).show();
						btnRep.setBackgroundResource(R.drawable.ic_repeat_yellow_active_24dp);
						shuffle = false;
						btnShuf.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
					} else if (mp.isLooping() && !shuffle) {
						mp.setLooping(false);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.looping_is_off), Toast.LENGTH_SHORT).show();
						btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
						shuffle = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Auto button
		btnAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Turning auto off also turns shuffle off; turning it on stops looping so the
					// track can reach its end and advance.
					if (isAuto) {
						isAuto = false;
						btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_off), Toast.LENGTH_SHORT).show();
						shuffle = false;
						btnShuf.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
					} else {
						isAuto = true;
						btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_black);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_on), Toast.LENGTH_SHORT).show();
						mp.setLooping(false);
						btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}//end On create




	@Override
	public void onPause() {
		try {
			if (adView != null) {
				adView.pause();
			}
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			if (adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load the banner ad.
	 */
	private void loadBanner() {
		// Replaces any previous view in the container, so calling this again leaves one banner.
		try {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adContainerView.removeAllViews();
			adContainerView.addView(adView);
			AdSize adSize = getAdSize();
			adView.setAdSize(adSize);
			  /*
			  AdView click listner
			 */
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					// Code to be executed when the user clicks on an ad.
					super.onAdClicked();
					// Opening or clicking an ad pauses playback and marks it paused, so the play
					// button resumes in place afterwards.
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						paused = true;
					}
				}

				@Override
				public void onAdClosed() {
					// Code to be executed when the user is about to return
					// to the app after tapping on an ad.
					super.onAdClosed();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						paused = true;
					}
				}
			});
			// Create an ad request.
			AdRequest adRequest =
					new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Determine the adaptive ad size for the screen.
	 */
	private AdSize getAdSize() {
		// Stays 0 if reading the metrics fails, and that width is still passed to the size lookup
		// below.
		int adWidth = 0;
		try {
			// Determine the screen width (less decorations) to use for the ad width.
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;

			// Use the container width, or the full width of the screen if it is not laid out yet.
			float adWidthPixels = adContainerView.getWidth();
			// Width is 0 before the container has been laid out, so the whole screen width is used
			// instead.
			if (adWidthPixels == 0) {
				adWidthPixels = outMetrics.widthPixels;
			}
			// Converts pixels to dp. For example, 1080 px at density 3.0 gives 360 dp.
			adWidth = (int) (adWidthPixels / density);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns an anchored adaptive banner for the current orientation at the computed width in
		// dp.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}





	/////////////////  Menu Share  /////////////////////////


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		try {
			// Inflates the share, privacy policy and rate items handled in onOptionsItemSelected.
			getMenuInflater().inflate(R.menu.main_menu, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		//  Share Menu

		try {
			// Sends a plain-text share through the system chooser flow using the app's share
			// message as the body.
			if (item.getItemId() == R.id.share) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_budy_massage));
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share_subject_message");
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

//////////////////   Privacy Policy Menu

		if (item.getItemId() == R.id.privacy_policy) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://policy-site.example/privacypolicy.html"));
			startActivity(intent);
		}

		////////////////   Rate App Menu
		try {
			// Opens the app's store listing page through a view intent.
			if (item.getItemId() == R.id.rate_the_app) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.prirovel.maherzain"));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always defers to the superclass, so every item also gets the default handling and its
		// return value.
		return super.onOptionsItemSelected(item);
	}


	// handles  seekbar time

	private final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			try {
				// The position arrives in msg.what, in milliseconds, as set by the polling thread.
				int currentPosition = msg.what;

				// Update positionBar.
				seekBar.setProgress(currentPosition);

				// Update Labels.
				String elapsedTime = getTimeFormatted(currentPosition);
				elapsedTimeLabel.setText(elapsedTime);
				// Remaining time is duration minus position; for example a 200000 ms track at
				// 65000 ms shows 2:15 left.
				String remainingTime = getTimeFormatted(mp.getDuration()
						- currentPosition);
				remainingTimeLabel.setText(remainingTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	//////////////// Handles time format
	private String getTimeFormatted(long milliSeconds) {
		String finalTimerString = "";
		String secondsString = "";

		// Splits milliseconds into hours, minutes and seconds; for example 3725000 gives 1 hour, 2
		// minutes and 5 seconds, printed as 1:2:05.
		int hours = (int) (milliSeconds / (1000 * 60 * 60));
		int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		// Hours appear only when nonzero, so 65000 ms prints as 1:05; minutes are never
		// zero-padded, only seconds.
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		if (seconds < 10) {
			try {
				secondsString = "0" + seconds;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			secondsString = "" + seconds;
		}

		try {
			finalTimerString = finalTimerString + minutes + ":" + secondsString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalTimerString;
	}

	/////////// Handle blinking AudioFocusChange
	public void blink() throws Exception {
		// Makes the elapsed-time label fade in over 400 ms after a 20 ms offset, then reverse
		// forever, giving a blink that lasts until a play path clears it.
		try {
			final long time = 400;
			final int offset = 20;
			anim.setDuration(time);
			anim.setStartOffset(offset);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);

			// Only starts when paused is true, so callers set paused before calling this.
			if (paused == true) {
				elapsedTimeLabel.startAnimation(anim);
				blink = true;

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	// Called when the MediaPlayer reaches the end of the file
	private final MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mp) {
			try {
				// With auto on, finishing a track acts like tapping Next, which applies the
				// shuffle and wrap rules; with auto off, playback stops and the button shows play
				// again.
				if (isAuto) {
					btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_black);
					btnNxt.performClick();
				} else {
					btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white);
					btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	////// Destroy the MediaPlayer object on memory
	public void cleanUp() {
		try {
			// Nothing to free when no player exists, so a second call returns at once.
			if (mp == null) {
				return;
			}
			// A playing track is stopped and reset first; a paused or finished one goes straight
			// to release.
			if (mp.isPlaying()) {
				mp.pause();
				paused = true;
				mp.stop();
				mp.reset();
			}
			// Stops the polling thread before the player is released and nulled, so it exits on
			// its next pass.
			stopThread = true;
			mp.release();
			mp = null;
			// Drops position messages already queued, so none run against the released player.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Frees the player first, then gives up audio focus on Android 8.0 and later, then
		// destroys the banner.
		cleanUp();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocusRequest(audioFocusRequest);
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}


}
