/*
 * Turns a touched bubble back into a plain candy. If grabbedCandy exists and
 * org.anddev.andengine.b.c.a accepts the stored touch point, a new candy with a dynamic body is
 * built at the bubble's position, rightBubble is destroyed and grabbedCandy is dropped. The touch
 * point is captured at construction and used only when run executes.
 */
package com.solbelor.physical.level;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;

final class SpawnBodyTask implements Runnable
{
	final FrogSceneTwo owner;
	private final float touchX;
	private final float touchY;
	
	SpawnBodyTask(final FrogSceneTwo owner, final float touchX, final float touchY)
	{
		this.owner = owner;
		this.touchX = touchX;
		this.touchY = touchY;
	}
	
	@Override
	public final void run()
	{
		if(owner.grabbedCandy != null && org.anddev.andengine.b.c.a(owner.grabbedCandy, this.touchX, this.touchY))
		{
			owner.candy = new org.anddev.andengine.d.e.a(owner.grabbedCandy.a_(), owner.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
			// FrogSceneTwo.body is static, so this replaces the body seen by every FrogSceneTwo
			// instance. ClearLevelTask4 later disposes this body, because rightBubble is null by
			// then.
			FrogSceneTwo.body = org.anddev.andengine.e.a.a.c.b(owner.physicsWorld, owner.candy, BodyType.DynamicBody, owner.fixtureDef);
			owner.physicsWorld.b(owner.physicsWorld.k().a(owner.grabbedCandy));
			owner.physicsWorld.a(new org.anddev.andengine.e.a.a.a(owner.candy, FrogSceneTwo.body, (byte) 0));
			if(owner.rightBubble != null)
			{
				owner.rightBubble.destroy();
				owner.rightBubble = null;
			}
			owner.scene.b(owner.grabbedCandy);
			owner.scene.b().b(owner.grabbedCandy);
			owner.showGrabGlow();
			owner.scene.b().a(owner.candy);
			// Nulling grabbedCandy makes later touches skip this whole branch until
			// PlaceBubbleTask builds a new one.
			owner.grabbedCandy = null;
		}
	}
}
