/*
 * Handed to physicsWorld.a by onTap with the tap position. A hit on grabbedCandy reverses
 * BubbleTrigger: a new candy and dynamic body are made at grabbedCandy's spot, and uncut ropes are
 * moved onto that body. The PhysicsBody is then destroyed, and grabbedCandy gives way to candy in
 * the scene.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class TouchCutter implements Runnable
{
	final RopeLevel3	level;
	private final float	touchX;
	private final float	touchY;

	TouchCutter(RopeLevel3 level, float x, float y)
	{
		this.level = level;
		this.touchX = x;
		this.touchY = y;
	}

	@Override
	public void run()
	{
		// With no grabbedCandy, or a tap that misses it, the task does nothing.
		if (this.level.grabbedCandy != null
				&& org.anddev.andengine.b.c.a(
						this.level.grabbedCandy, this.touchX,
						this.touchY))
		{
			this.level.candy = new org.anddev.andengine.d.e.a(
					this.level.grabbedCandy.a_(), this.level.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
			this.level.body = org.anddev.andengine.e.a.a.c.b(this.level.physicsWorld, this.level.candy,
					com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, RopeLevel3.fixtureDef);
			this.level.physicsWorld.b(this.level.physicsWorld.k()
					.a(this.level.grabbedCandy));
			this.level.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
					this.level.candy, this.level.body, (byte) 0));
			// A cut rope keeps its old end; only uncut ropes are re-pointed to the new body.
			if (this.level.topRope != null && !this.level.topRope.isCut())
			{
				this.level.topRope.attachEnd(this.level.body);
			}
			if (this.level.bottomRope != null && !this.level.bottomRope.isCut())
			{
				this.level.bottomRope.attachEnd(this.level.body);
			}
			if (this.level.rope != null)
			{
				this.level.rope.destroy();
				this.level.rope = null;
			}
			this.level.scene.b(this.level.grabbedCandy);

			this.level.scene.b().b(this.level.grabbedCandy);
			this.level.showGrabGlow();
			this.level.scene.b().a(this.level.candy);

			// Nulling grabbedCandy last lets update's checks see only the free candy from then on.
			this.level.grabbedCandy = null;
		}
	}
}
