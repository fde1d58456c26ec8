package org.anddev.andengine.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's shape base class (its name never appears in the game code; the
 * layer takes it): position (top-left), size, rotation in degrees about the centre, colour,
 * visibility, modifiers, and a per-tick update while attached to the scene's layer. No drawing.
 */
public class Entity {
	protected float mX, mY, mWidth, mHeight, mRotation;
	protected float mRed = 1, mGreen = 1, mBlue = 1;
	protected boolean mVisible = true;
	private final List<org.anddev.andengine.d.d.a.Modifier> modifiers = new ArrayList<org.anddev.andengine.d.d.a.Modifier>();
	Layer parent;

	public Entity(float x, float y, float width, float height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	/** getX */
	public float a_() {
		return mX;
	}

	/** getY */
	public float f() {
		return mY;
	}

	/** getWidth */
	public float j() {
		return mWidth;
	}

	/** getHeight */
	public float i() {
		return mHeight;
	}

	/** setPosition */
	public void a(float x, float y) {
		mX = x;
		mY = y;
	}

	/** setWidth */
	public void c(float width) {
		mWidth = width;
	}

	/** setHeight */
	public void d(float height) {
		mHeight = height;
	}

	/** setRotation, degrees */
	public void e(float degrees) {
		mRotation = degrees;
	}

	public float getRotation() {
		return mRotation;
	}

	/** setVisible(false) */
	public void c() {
		mVisible = false;
	}

	public boolean isVisible() {
		return mVisible;
	}

	/** setColor, each part clamped to 0..1 */
	public void a(float red, float green, float blue) {
		mRed = Math.max(0, Math.min(1, red));
		mGreen = Math.max(0, Math.min(1, green));
		mBlue = Math.max(0, Math.min(1, blue));
	}

	/** addShapeModifier */
	public void a(org.anddev.andengine.d.d.a.Modifier modifier) {
		if (modifier != null) {
			modifiers.add(modifier);
		}
	}

	/** Called once per tick while attached: advances the modifiers. */
	protected void onManagedUpdate(float secondsElapsed) {
		for (org.anddev.andengine.d.d.a.Modifier modifier : modifiers.toArray(new org.anddev.andengine.d.d.a.Modifier[0])) {
			if (modifier.step(this, secondsElapsed) >= 0) {
				modifiers.remove(modifier);
			}
		}
	}

	/** Whether the point lies inside the (rotated) rectangle. */
	public boolean contains(float x, float y) {
		final double angle = Math.toRadians(-mRotation);
		final float dx = x - (mX + mWidth / 2), dy = y - (mY + mHeight / 2);
		final double lx = dx * Math.cos(angle) - dy * Math.sin(angle);
		final double ly = dx * Math.sin(angle) + dy * Math.cos(angle);
		return Math.abs(lx) <= Math.abs(mWidth) / 2 && Math.abs(ly) <= Math.abs(mHeight) / 2;
	}

	/** Whether the two (rotated) rectangles overlap (separating axis test). */
	protected boolean overlaps(Entity other) {
		final double[] a = corners(), b = other.corners();
		return !separated(a, b) && !separated(b, a);
	}

	private double[] corners() {
		final double angle = Math.toRadians(mRotation), cos = Math.cos(angle), sin = Math.sin(angle);
		final double cx = mX + mWidth / 2, cy = mY + mHeight / 2, hw = mWidth / 2, hh = mHeight / 2;
		final double[] c = new double[8];
		final int[] sx = { -1, 1, 1, -1 }, sy = { -1, -1, 1, 1 };
		for (int k = 0; k < 4; k++) {
			c[2 * k] = cx + sx[k] * hw * cos - sy[k] * hh * sin;
			c[2 * k + 1] = cy + sx[k] * hw * sin + sy[k] * hh * cos;
		}
		return c;
	}

	/** True if one of the edge normals of rectangle a separates the two corner sets. */
	private static boolean separated(double[] a, double[] b) {
		for (int k = 0; k < 2; k++) {
			final double ax = a[2 * k + 3] - a[2 * k + 1], ay = a[2 * k] - a[2 * k + 2];
			double minA = Double.MAX_VALUE, maxA = -Double.MAX_VALUE, minB = Double.MAX_VALUE, maxB = -Double.MAX_VALUE;
			for (int v = 0; v < 4; v++) {
				final double pa = a[2 * v] * ax + a[2 * v + 1] * ay, pb = b[2 * v] * ax + b[2 * v + 1] * ay;
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
