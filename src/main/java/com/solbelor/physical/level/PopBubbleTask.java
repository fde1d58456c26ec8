/*
 * Turns FrogLevel25's grabbedCandy back into a plain candy, running from the task that onTap hands
 * to physicsWorld. It swaps grabbedCandy's physicsWorld entry and sprite for a new candy and body,
 * moves each uncut rope end onto that body and destroys bubbleRig. Nulling grabbedCandy makes
 * later taps do nothing.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class PopBubbleTask implements Runnable
{
	/**
	 * The tap point, as passed to onTap.
	 */
	private final float touchX;
	private final float touchY;
	final FrogLevel25 owner;

	PopBubbleTask(FrogLevel25 level, float x, float y) {
		owner = level;
		touchX = x;
		touchY = y;
	}

	@Override
	public final void run()
	{
		if(owner.grabbedCandy != null && org.anddev.andengine.b.c.a(owner.grabbedCandy, touchX, touchY))
        {
        	// replace the bubble sprite with a plain candy on a new dynamic body
        	owner.candy = new org.anddev.andengine.d.e.a(owner.grabbedCandy.a_(), owner.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
    		owner.body = org.anddev.andengine.e.a.a.c.b(owner.physicsWorld, owner.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, owner.fixtureDef);
    		
        	owner.physicsWorld.b(owner.physicsWorld.k().a(owner.grabbedCandy));
        	owner.physicsWorld.a(new org.anddev.andengine.e.a.a.a(owner.candy, owner.body, (byte)0));

        	// Ropes that are already cut stay cut; only the uncut ones are attached to the new
        	// body.
        	if(!owner.leftRope.isCut())
        	{
        		owner.leftRope.attachEnd(owner.body);
        	}
        	if(!owner.rightRope.isCut())
        	{
        		owner.rightRope.attachEnd(owner.body);
        	}
        	
        	if(owner.bubbleRig != null)
        	{
        		owner.bubbleRig.destroy();
        		owner.bubbleRig = null;
        	}

        	owner.scene.b(owner.grabbedCandy);
        	owner.scene.b().b(owner.grabbedCandy);
        	owner.showGrabGlow();
        	owner.scene.b().a(owner.candy);
        	owner.grabbedCandy = null;
        }
	}
}
