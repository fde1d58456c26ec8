package org.anddev.andengine.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's Engine (obfuscated name c.a): no renderer. Holds the current
 * scene, the update handlers and the queue of runnables for the update thread; onUpdate is one
 * tick: queued runnables, then engine update handlers, then the scene.
 */
public class a_2 {
	public final org.anddev.andengine.c.c.a_2 options;
	private final List<Runnable> runnables = new ArrayList<Runnable>();
	private final List<org.anddev.andengine.c.b.a_2> handlers = new ArrayList<org.anddev.andengine.c.b.a_2>();
	private final org.anddev.andengine.opengl.c.d textureManager = new org.anddev.andengine.opengl.c.d();
	private final org.anddev.andengine.opengl.b.FontManager fontManager = new org.anddev.andengine.opengl.b.FontManager();
	private org.anddev.andengine.d.c.b scene;

	public a_2(org.anddev.andengine.c.c.a_2 options) {
		this.options = options;
	}

	/** getScene */
	public org.anddev.andengine.d.c.b c() {
		return scene;
	}

	public void setScene(org.anddev.andengine.d.c.b scene) {
		this.scene = scene;
	}

	/** runOnUpdateThread: runs at the start of the next tick, never inline. */
	public void a(Runnable runnable) {
		if (runnable != null) {
			synchronized (runnables) {
				runnables.add(runnable);
			}
		}
	}

	/** registerUpdateHandler */
	public void a(org.anddev.andengine.c.b.a_2 handler) {
		handlers.add(handler);
	}

	/** getTextureManager */
	public org.anddev.andengine.opengl.c.d g() {
		return textureManager;
	}

	/** getFontManager */
	public org.anddev.andengine.opengl.b.FontManager h() {
		return fontManager;
	}

	/** One tick: the runnables queued before it, then the update handlers, then the scene. */
	public void onUpdate(float secondsElapsed) {
		runQueued(runnables);
		for (org.anddev.andengine.c.b.a_2 handler : handlers.toArray(new org.anddev.andengine.c.b.a_2[0])) {
			handler.a(secondsElapsed);
		}
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
	}

	/** Runs the runnables queued so far (not those they queue) and empties the queue. */
	public static void runQueued(List<Runnable> runnables) {
		final Runnable[] queued;
		synchronized (runnables) {
			queued = runnables.toArray(new Runnable[0]);
			runnables.clear();
		}
		for (Runnable runnable : queued) {
			runnable.run();
		}
	}

	/** Hands a touch to the current scene; true if a listener handled it. */
	public boolean onTouch(org.anddev.andengine.f.a.a_2 touch) {
		return scene != null && scene.onSceneTouchEvent(touch);
	}
}
