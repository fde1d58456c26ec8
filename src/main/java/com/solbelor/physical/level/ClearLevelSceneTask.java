/*
 * Tears down a RopeLevelScene's level objects once update() posts it through physicsWorld.a, which
 * happens while pendingFinish is set and cleared is false. For the six platforms, the ropes and
 * the bodies it makes the same calls that release() makes only when cleared is false. It then sets
 * cleared, so a later release() skips those calls and removes just the sprites, bubbles and best
 * score.
 */
package com.solbelor.physical.level;

final class ClearLevelSceneTask implements Runnable
{
	final RopeLevelScene scene;
	ClearLevelSceneTask(RopeLevelScene scene){
		this.scene = scene;
	}
    @Override
    public final void run()
    {
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platformOneSprite));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platformTwoSprite));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platformThreeSprite));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platformFourSprite));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platformFiveSprite));
        this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platformSixSprite));


        this.scene.scene.b().b(this.scene.platformOneSprite);
        this.scene.scene.b().b(this.scene.platformTwoSprite);
        this.scene.scene.b().b(this.scene.platformThreeSprite);
        this.scene.scene.b().b(this.scene.platformFourSprite);
        this.scene.scene.b().b(this.scene.platformFiveSprite);
        this.scene.scene.b().b(this.scene.platformSixSprite);


        this.scene.scene.b().b(this.scene.cutSprite);
        this.scene.scene.b().b(this.scene.ropeTop);

        this.scene.leftRope.destroy();
        this.scene.rightRope.destroy();
        // ropeOne to ropeFour exist only once the candy came within reach of their platform. For a
        // rope never built, its CircleRing anchor's segments are removed instead, as update()
        // would have done when attaching it.
        if (this.scene.ropeOne != null) {
        	this.scene.ropeOne.destroy();
        } else {
        	this.scene.ropeOneAnchor.removeSegments();
        }
        if (this.scene.ropeTwo != null) {
        	this.scene.ropeTwo.destroy();
        } else {
        	this.scene.ropeTwoAnchor.removeSegments();
        }
        
        if (this.scene.ropeThree != null) {
        	this.scene.ropeThree.destroy();
        } else {
        	this.scene.ropeThreeAnchor.removeSegments();
        }
        
        if (this.scene.ropeFour != null) {
        	this.scene.ropeFour.destroy();
        } else {
        	this.scene.ropeFourAnchor.removeSegments();
        }

        this.scene.physicsWorld.a(this.scene.platformOneBody);
        this.scene.physicsWorld.a(this.scene.platformTwoBody);
        this.scene.physicsWorld.a(this.scene.platformThreeBody);
        this.scene.physicsWorld.a(this.scene.platformFourBody);
        this.scene.physicsWorld.a(this.scene.platformFiveBody);
        this.scene.physicsWorld.a(this.scene.platformSixBody);

        // The candy body is a static field reached through the class, not a per-instance one.
        this.scene.physicsWorld.a(RopeLevelScene.body);

        // With candy null, update() skips the anchor and rope-radius checks. Setting cleared to
        // true stops update() posting this task again and makes release() skip the teardown done
        // here.
        this.scene.candy = null;
        this.scene.cutSprite = null;
        this.scene.cleared = true;
        
        // Unpopped bubbles are removed through engine.c().b() and nulled, so neither update() nor
        // release() touches them again.
        if (this.scene.bubbleHigh != null) {
            this.scene.engine.c().b().b(this.scene.bubbleHigh);
            this.scene.bubbleHigh = null;
    	}
    	if (this.scene.bubbleLow != null) {
    		this.scene.engine.c().b().b(this.scene.bubbleLow);
    		this.scene.bubbleLow = null;
    	}
    	if ( this.scene.bubbleMid != null) {
    		this.scene.engine.c().b().b(this.scene.bubbleMid);
    		this.scene.bubbleMid = null;
    	}
    }
}
