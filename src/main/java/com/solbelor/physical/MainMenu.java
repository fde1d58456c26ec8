/*
 * Runs the start screen. It records the screen size and density in GameConfig, sets up the sound
 * and music players and shows a splash image that fades out. It also wires the play, options, game
 * box, ad and other menu buttons. The splash image and the ad button appear only when AdCache
 * already holds a drawable. A task is posted to run 2 s after creation, and the 4 s fade carries
 * its own listener. The music player is released only when this activity is destroyed.
 */
package com.solbelor.physical;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbelor.physical.ad.AdCache;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;
import com.solbelor.physical.sound.SoundPlayer;

public class MainMenu extends Activity {

	private Button playButton;
	private Button optionsButton;
	private Button gameboxButton;

	AlphaAnimation fadeAnimation;
	RelativeLayout firstPage;
	LinearLayout mainMenuButtons;
	ImageView firstPageImage;

	AdCache splashLoader;
	private Button gameDownloadButton;

	/**
	 * Starts false and nothing in this class sets it, so onResume leaves the music off unless this
	 * package-visible field is set to true elsewhere.
	 */
	boolean resumeMusic = false;
	/**
	 * Created with the activity on the main thread, so tasks posted to it run on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.main_menu);

		// configure resolution
		GameConfig.screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		// GameConfig holds these statically, so they keep the values from the last time this menu
		// was created.
		GameConfig.screenHeight = getWindowManager().getDefaultDisplay()
				.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.configureScreen(metrics.densityDpi);

		System.err.println("[W]" + GameConfig.screenWidth + "[H]"
				+ GameConfig.screenHeight + "[D]" + metrics.densityDpi);

		SoundPlayer.init(this);
		MusicPlayer.init(this);
		splashLoader = new AdCache(this);

		// splash fade-out animation
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setDuration(4000);

		gameDownloadButton = (Button) findViewById(R.id.game_download);
		mainMenuButtons = (LinearLayout) findViewById(R.id.mainmenu_btn);
		firstPage = (RelativeLayout) findViewById(R.id.first_page);
		firstPageImage = (ImageView) findViewById(R.id.first_page_image);

		// Without a cached ad drawable, the download button keeps the visibility from the layout
		// and the splash keeps the layout's image.
		if (splashLoader.getDrawable() != null) {
			gameDownloadButton.setVisibility(ImageView.VISIBLE);
			firstPageImage.setBackgroundDrawable(splashLoader.getDrawable());
		}

		// The task runs no sooner than 2000 ms later on the main thread, after onCreate has
		// returned, so the animation listener set on the next line is already in place.
		handler.postDelayed(new MainMenuStartAnimationTask(this), 2000);
		fadeAnimation.setAnimationListener(new MainMenuAnimationListener(this));

		((Button) findViewById(R.id.facebook))
				.setOnClickListener(new MainMenuFacebookListener(this));
		((Button) findViewById(R.id.twitter))
				.setOnClickListener(new MainMenuTwitterListener(this));
		gameDownloadButton.setOnClickListener(new MainMenuAdListener(this));

		Typeface type = Typeface.createFromAsset(this.getAssets(),
				"font/Plok.ttf");

		playButton = (Button) findViewById(R.id.play);
		optionsButton = (Button) findViewById(R.id.options);
		gameboxButton = (Button) findViewById(R.id.gamebox);

		playButton.setTypeface(type);
		optionsButton.setTypeface(type);
		gameboxButton.setTypeface(type);

		playButton.setOnClickListener(new MainMenuPlayListener(this));
		optionsButton.setOnClickListener(new MainMenuOptionListener(this));
		gameboxButton.setOnClickListener(new MainMenuHighScoreListener(this));
		((Button) findViewById(R.id.more))
				.setOnClickListener(new MainMenuMarketListener(this));

		com.admob.android.ads.b.b("YOUR_ADMOB_PUBLISHER_ID");
	}

	@Override
	public void onDestroy() {
		// Release happens here and not in onPause, since onPause only pauses and onResume may
		// start the music again.
		MusicPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home is swallowed without pausing music, and back finishes the activity and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		MusicPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeMusic) {
			MusicPlayer.start();
		}
	}

}
