package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Stand-in for the game engine's LayoutGameActivity (real name, also the base activity of the
 * engine): no renderer. onCreate runs the hooks a() (load engine), b() (load resources) and c()
 * (load scene) and makes the scene the engine's current one; while resumed the engine is ticked
 * about 60 times a second on the main looper; touches delivered to the activity go to the scene.
 */
public abstract class LayoutGameActivity extends Activity {
	private static final long TICK_MS = 1000 / 60;
	/** Longest step handed to the engine, in seconds (a late tick must not make Box2D jump). */
	private static final float MAX_STEP = 0.1f;

	protected org.anddev.andengine.c.a_2 aD;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ticking;
	private long lastTick;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!ticking) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float seconds = Math.min((now - lastTick) / 1000f, MAX_STEP);
			lastTick = now;
			handler.postDelayed(this, TICK_MS);
			if (aD != null) {
				aD.onUpdate(seconds);
			}
		}
	};

	/** onLoadEngine */
	public abstract org.anddev.andengine.c.a_2 a();

	/** onLoadResources */
	public abstract void b();

	/** onLoadScene */
	public abstract org.anddev.andengine.d.c.b c();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aD = a();
		b();
		aD.setScene(c());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!ticking) {
			ticking = true;
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tick, TICK_MS);
		}
	}

	@Override
	protected void onPause() {
		ticking = false;
		handler.removeCallbacks(tick);
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (aD != null && aD.onTouch(new org.anddev.andengine.f.a.a_2(event.getActionMasked(),
				event.getX(), event.getY()))) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
