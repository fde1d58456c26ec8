/*
 * Runs after a tap on FrogScene. If org.anddev.andengine.b.c.a accepts grabbedCandy at the stored
 * touch point, a new candy sprite and DynamicBody take grabbedCandy's place. rightBubble is then
 * destroyed and grabbedCandy is nulled.
 */
package com.solbelor.physical.level;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;

final class GrabCandyTask implements Runnable
{
	final FrogScene level;

	private final float touchX;

	private final float touchY;

	GrabCandyTask(FrogScene level, float x, float y)
	{
		this.level = level;
		this.touchX = x;
		this.touchY = y;
	}

	@Override
	public final void run()
	{
		if (this.level.grabbedCandy != null
				&& org.anddev.andengine.b.c.a(this.level.grabbedCandy, this.touchX,
						this.touchY))
		{
			// The new candy is built at grabbedCandy's a_() and f(), which is why grabbedCandy is
			// nulled only at the end.
			this.level.candy = new org.anddev.andengine.d.e.a(
					this.level.grabbedCandy.a_(),
					this.level.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);

			// Unlike load's StaticBody, this body is dynamic from the start, so no type change
			// from onCut is needed.
			this.level.body = org.anddev.andengine.e.a.a.c.b(this.level.physicsWorld,
					this.level.candy, BodyType.DynamicBody,
					this.level.fixtureDef);

			this.level.physicsWorld.b(this.level.physicsWorld.k()
					.a(this.level.grabbedCandy));

			this.level.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
					this.level.candy, this.level.body, (byte) 0));

			// rightBubble is cleared together with grabbedCandy, because onDirectionChanged uses
			// its body whenever grabbedCandy is set.
			if (this.level.rightBubble != null)
			{
				this.level.rightBubble.destroy();
				this.level.rightBubble = null;
			}

			this.level.scene.b(this.level.grabbedCandy);
			this.level.scene.b().b(this.level.grabbedCandy);

			this.level.showGrabGlow();

			this.level.scene.b().a(this.level.candy);

			this.level.grabbedCandy = null;
		}
	}
}
