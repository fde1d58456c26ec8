package org.anddev.andengine.f.a;

/** Stand-in for the game engine's TouchEvent (obfuscated name f.a.a): action and scene coordinates. */
public class a_2 {
	private final int action;
	private final float x, y;

	/** action: a MotionEvent action (ACTION_DOWN, ACTION_UP, ACTION_MOVE, ...). */
	public a_2(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	/** getAction */
	public int e() {
		return action;
	}

	/** getX */
	public float b() {
		return x;
	}

	/** getY */
	public float c() {
		return y;
	}
}
