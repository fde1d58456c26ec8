package org.anddev.andengine.e.a.a;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * Stand-in for the game engine's PhysicsFactory (obfuscated name e.a.a.c): fixture definitions and
 * box or circle bodies placed and sized from a sprite, 32 px per metre.
 */
public final class c {
	public static final float PIXEL_TO_METER_RATIO = 32;

	private c() {
	}

	/** createFixtureDef(density, elasticity, friction, isSensor false, category, mask, group 0) */
	public static FixtureDef a(float density, float elasticity, float friction, short categoryBits, short maskBits) {
		final FixtureDef def = new FixtureDef();
		def.density = density;
		def.restitution = elasticity;
		def.friction = friction;
		def.filter.categoryBits = categoryBits;
		def.filter.maskBits = maskBits;
		return def;
	}

	/** createBoxBody */
	public static Body a(d world, org.anddev.andengine.d.e.d shape, BodyDef.BodyType type, FixtureDef fixture) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(shape.j() / 2 / PIXEL_TO_METER_RATIO, shape.i() / 2 / PIXEL_TO_METER_RATIO);
		return create(world, shape, type, fixture, box);
	}

	/** createCircleBody */
	public static Body b(d world, org.anddev.andengine.d.e.d shape, BodyDef.BodyType type, FixtureDef fixture) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(shape.j() / 2 / PIXEL_TO_METER_RATIO);
		return create(world, shape, type, fixture, circle);
	}

	private static Body create(d world, org.anddev.andengine.d.e.d shape, BodyDef.BodyType type, FixtureDef fixture, Shape form) {
		final BodyDef def = new BodyDef();
		def.type = type;
		def.position.set((shape.a_() + shape.j() / 2) / PIXEL_TO_METER_RATIO, (shape.f() + shape.i() / 2) / PIXEL_TO_METER_RATIO);
		def.angle = (float) Math.toRadians(shape.getRotation());
		final Body body = world.createBody(def);
		fixture.shape = form;
		body.createFixture(fixture);
		fixture.shape = null;
		form.dispose();
		return body;
	}
}
