/*
 * Wraps a dynamic Box2D body built for a sprite. The fixture is created once and shared by every
 * instance. The constructor registers a sprite-body connector with the world, applyGravity adds an
 * extra downward force, and destroy hands the body to world.a.
 */
package com.solbelor.physical.rope;

import com.badlogic.gdx.physics.box2d.Body;

public final class PhysicsBody
{

	protected static com.badlogic.gdx.physics.box2d.FixtureDef defaultFixture;

	static
	{
		PhysicsBody.defaultFixture = org.anddev.andengine.e.a.a.c
				.a(0.1f, 0f, 0f, (short) 0x0010, (short) 0);
	}

	protected org.anddev.andengine.e.a.a.d world;
	protected org.anddev.andengine.d.c.b scene;
	protected Body body;

	public PhysicsBody(org.anddev.andengine.d.c.b scene, org.anddev.andengine.e.a.a.d physicsWorld,
			org.anddev.andengine.d.e.a sprite)
	{
		this.scene = scene;
		this.world = physicsWorld;
		body = org.anddev.andengine.e.a.a.c.a(
				this.world, sprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, PhysicsBody.defaultFixture);
		sprite.y();
		this.world.a(new org.anddev.andengine.e.a.a.a(sprite, body,
				(byte) 0));

	}

	/**
	 * The force scales with body.getMass(). If getMass() is 2, the y component is 2 * -11.081514 = -22.163.
	 */
	public final void applyGravity()
	{
		float gravity = body.getMass() * -11.081514f;

		// Because the force grows with mass, the resulting acceleration is 11.081514 for any mass.
		// Applying it at getWorldCenter adds no spin, and the true argument wakes a sleeping body.
		body.applyForce(new com.badlogic.gdx.math.Vector2(0f, gravity), body.getWorldCenter(), true);
	}

	public final Body getBody()
	{
		return this.body;
	}

	public final void destroy()
	{
		this.world.a(this.body);
	}

}
