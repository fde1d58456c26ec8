/*
 * RopeFrogLevel.onTap queues this task with the tap point. If the candy is still held and the
 * check on that point passes, it builds a new candy sprite and a dynamic body from grabbedCandy's
 * a_() and f() values. It hands the old sprite off, moves the rope end onto the new body and
 * destroys the cannon wrapper.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class FrogGrabTask implements Runnable
{
	FrogGrabTask(RopeFrogLevel ropefroglevel, float x, float y)
	{
		level = ropefroglevel;
		touchX = x;
		touchY = y;
	}

	@Override
	public final void run()
	{
		if (level.grabbedCandy != null
				&& org.anddev.andengine.b.c.a(level.grabbedCandy, touchX,
						touchY))
		{
			// The flag is set so that onCut no longer touches cannon, which is nulled a few lines
			// below.
			if (!level.released)
			{
				level.released = true;
			}
			level.candy = new org.anddev.andengine.d.e.a(level.grabbedCandy.a_(),
					level.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);
			level.body = org.anddev.andengine.e.a.a.c.b(level.physicsWorld,
					level.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody,
					level.fixtureDef);
			level.physicsWorld.b(level.physicsWorld.k()
					.a(level.grabbedCandy));
			level.physicsWorld.a(new org.anddev.andengine.e.a.a.a(level.candy,
					level.body, (byte) 0));
			// The rope end moves onto the new body only while the rope is uncut; after a cut there
			// is nothing to attach.
			if (!level.ropeSet.isCut())
			{
				level.ropeSet.attachEnd(level.body);
			}
			if (level.cannon != null)
			{
				level.cannon.destroy();
				level.cannon = null;
			}
			level.scene.b(level.grabbedCandy);
			level.scene.b().b(level.grabbedCandy);
			level.showGrabGlow();
			level.scene.b().a(level.candy);
			// Nulling grabbedCandy turns later taps into no-ops and switches update,
			// onDirectionChanged and release over to the candy and body form.
			level.grabbedCandy = null;
		}
	}

	private final float touchY;
	private final float touchX;
	final RopeFrogLevel level;
}
