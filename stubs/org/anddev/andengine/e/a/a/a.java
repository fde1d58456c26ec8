package org.anddev.andengine.e.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Stand-in for the game engine's PhysicsConnector (obfuscated name e.a.a.a): each physics step
 * puts the sprite's centre on the body's position (32 px per metre) and its rotation on the body's
 * angle.
 */
public class a {
	final org.anddev.andengine.d.e.d shape;
	final Body body;

	public a(org.anddev.andengine.d.e.d shape, Body body, byte unused) {
		this.shape = shape;
		this.body = body;
	}

	void update() {
		final Vector2 position = body.getPosition();
		shape.a(position.x * c.PIXEL_TO_METER_RATIO - shape.j() / 2, position.y * c.PIXEL_TO_METER_RATIO - shape.i() / 2);
		shape.e((float) Math.toDegrees(body.getAngle()));
	}
}
