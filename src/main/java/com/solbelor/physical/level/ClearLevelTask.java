/*
 * Level18Scene counterpart of ClearLevelSceneTask. It makes the physicsWorld and scene.b() calls
 * for the four ledges, removes cutSprite and ropeTop, and destroys mainRope and whichever of
 * ropeLeft, ropeMid and ropeFar exist. It then passes the four ledge bodies and Level18Scene.body
 * to physicsWorld.a, nulls candy and cutSprite, sets cleared and removes any unpopped bubble.
 */
package com.solbelor.physical.level;

final class ClearLevelTask implements Runnable
{
	final Level18Scene scene;
	ClearLevelTask(Level18Scene scene){
		this.scene = scene;
	}
    @Override
    public final void run()
    {
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.ledgeLeft));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.ledgeMid));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.ledgeRight));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.ledgeFar));

        this.scene.scene.b().b(this.scene.ledgeLeft);
        this.scene.scene.b().b(this.scene.ledgeMid);
        this.scene.scene.b().b(this.scene.ledgeRight);
        this.scene.scene.b().b(this.scene.ledgeFar);
        this.scene.scene.b().b(this.scene.cutSprite);
        this.scene.scene.b().b(this.scene.ropeTop);
        
        this.scene.mainRope.destroy();
        // The side ropes can be null, so each is destroyed only when present; no fallback call is
        // made for a missing one.
        if (this.scene.ropeLeft != null) {
        	this.scene.ropeLeft.destroy();
        }
        
        if (this.scene.ropeMid != null) {
        	this.scene.ropeMid.destroy();
        }
        if (this.scene.ropeFar != null) {
        	this.scene.ropeFar.destroy();
        }

        this.scene.physicsWorld.a(this.scene.ledgeLeftBody);
        this.scene.physicsWorld.a(this.scene.ledgeMidBody);
        this.scene.physicsWorld.a(this.scene.ledgeRightBody);
        this.scene.physicsWorld.a(this.scene.ledgeFarBody);
        this.scene.physicsWorld.a(Level18Scene.body);

        // Leaves the scene as ClearLevelSceneTask leaves a RopeLevelScene: candy and cutSprite
        // null, cleared true, bubble fields null.
        this.scene.candy = null;
        this.scene.cutSprite = null;
        this.scene.cleared = true;
        
        if (this.scene.bubbleHigh != null) {
            this.scene.engine.c().b().b(this.scene.bubbleHigh);
            this.scene.bubbleHigh = null;
    	}
    	if (this.scene.bubbleLow != null) {
    		this.scene.engine.c().b().b(this.scene.bubbleLow);
    		this.scene.bubbleLow = null;
    	}
    	if (this.scene.bubbleMid != null) {
    		this.scene.engine.c().b().b(this.scene.bubbleMid);
    		this.scene.bubbleMid = null;
    	}
    }
}
