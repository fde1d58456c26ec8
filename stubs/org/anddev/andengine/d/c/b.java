package org.anddev.andengine.d.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's Scene (obfuscated name d.c.b): one layer, update handlers run
 * each tick in registration order before the entities, a background, touch areas and the two
 * touch listeners.
 */
public class b {
	private final org.anddev.andengine.d.Layer layer = new org.anddev.andengine.d.Layer();
	private final List<org.anddev.andengine.c.b.a_2> handlers = new ArrayList<org.anddev.andengine.c.b.a_2>();
	private final List<e> areas = new ArrayList<e>();
	private org.anddev.andengine.d.c.a.Background background;
	private c sceneListener;
	private d areaListener;

	/** getTopLayer: always the same layer. */
	public org.anddev.andengine.d.Layer b() {
		return layer;
	}

	/** registerUpdateHandler */
	public void a(org.anddev.andengine.c.b.a_2 handler) {
		if (handler != null) {
			handlers.add(handler);
		}
	}

	/** setBackground */
	public void a(org.anddev.andengine.d.c.a.Background background) {
		this.background = background;
	}

	/** setOnSceneTouchListener */
	public void a(c listener) {
		sceneListener = listener;
	}

	/** setOnAreaTouchListener */
	public void a(d listener) {
		areaListener = listener;
	}

	/** registerTouchArea */
	public void a(e area) {
		if (area != null && !areas.contains(area)) {
			areas.add(area);
		}
	}

	/** unregisterTouchArea: a null or unregistered area is a no-op. */
	public void b(e area) {
		areas.remove(area);
	}

	/** clearTouchAreas (update handlers stay). */
	public void a() {
		areas.clear();
	}

	public List<e> getTouchAreas() {
		return new ArrayList<e>(areas);
	}

	/** One tick: update handlers in registration order, then the layer's entities. */
	public void onUpdate(float secondsElapsed) {
		for (org.anddev.andengine.c.b.a_2 handler : handlers.toArray(new org.anddev.andengine.c.b.a_2[0])) {
			handler.a(secondsElapsed);
		}
		layer.onUpdate(secondsElapsed);
	}

	/**
	 * Areas containing the point get the touch first, the last registered first; the first one
	 * whose listener returns true ends it. Otherwise the scene listener gets it.
	 */
	public boolean onSceneTouchEvent(org.anddev.andengine.f.a.a_2 touch) {
		if (areaListener != null) {
			final e[] snapshot = areas.toArray(new e[0]);
			for (int k = snapshot.length - 1; k >= 0; k--) {
				if (snapshot[k].contains(touch.b(), touch.c()) && areaListener.a(touch, snapshot[k])) {
					return true;
				}
			}
		}
		return sceneListener != null && sceneListener.a(touch);
	}
}
