/*
 * Wraps a sprite in a dynamic Box2D box body that floats. applyRisingForce pushes the body toward
 * negative y, the sprite follows it through a registered PhysicsConnector, and destroy removes the
 * body from the world.
 */
package com.solbelor.physical.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class Balloon
{
	protected static final float BALLOON_FORCE_SCALE = -1.13f;

	/**
	 * Density 0.1 with no friction or bounce; category 16 with mask 0, so under Box2D filtering
	 * the body collides with nothing.
	 */
	protected static FixtureDef BALLOON_OBJECT_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0.1f, 0, 0, false, (short) 16, (short) 0,
					(short) 0);

	protected boolean _isActive;
	protected Scene _scene;
	protected PhysicsWorld _physicsWorld;

	protected Body _risingBody;

	public Balloon(Scene scene, final PhysicsWorld physicaWorld,
			AnimatedSprite balloonShape)
	{

		_scene = scene;
		_physicsWorld = physicaWorld;

		_risingBody = PhysicsFactory.createBoxBody(_physicsWorld, balloonShape,
				BodyDef.BodyType.DynamicBody, BALLOON_OBJECT_FIXTURE_DEF);
		// The sprite stops applying its own physics, so it is placed only through the connector.
		balloonShape.setUpdatePhysics(false);
		
		
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				balloonShape, _risingBody, true, true, false, false));

	}

	public void applyRisingForce()
	{
		// Scaling by mass gives every balloon the same acceleration: mass 2 gives force (0,
		// -22.16) and mass 0.5 gives (0, -5.54). Box2D clears forces after each step, so this must
		// be called every step to keep the balloon rising.
		_risingBody.applyForce(new Vector2(0, -11.081514f
				* _risingBody.getMass()), _risingBody.getWorldCenter());
	}

	public Body getBody()
	{
		return _risingBody;
	}

	public void destroy()
	{
		_physicsWorld.destroyBody(_risingBody);
	}
}
