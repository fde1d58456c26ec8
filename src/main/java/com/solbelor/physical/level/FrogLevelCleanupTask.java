/*
 * Tears down FrogLevel2 once update sees pendingFinish: the four anchors go through the physics
 * world lookup and the scene, ropeTop, cutSprite and both spike sprites leave the scene, the ropes
 * are destroyed and the bodies are handed to physicsWorld.a. Setting cleared stops update from
 * scheduling this task again and makes release skip its own physics teardown.
 */
package com.solbelor.physical.level;

final class FrogLevelCleanupTask implements Runnable {
	  final FrogLevel2 owner;
	  
	  FrogLevelCleanupTask(final FrogLevel2 level) {
		this.owner = level;
	}

	@Override
	public final void run()
	{
	    com.solbelor.logger.LoggerFactory.logger.error(getClass(), "frog eat");
	    FrogLevel2 localLevel = this.owner;
	  
	    // Only the anchors are looked up here; the candy's pairing from load is not, and release
	    // removes the candy sprite from the scene.
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.leftAnchor));
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.centerAnchor));
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.rightAnchor));
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.topAnchor));
	    localLevel.scene.b().b(localLevel.leftAnchor);
	    localLevel.scene.b().b(localLevel.centerAnchor);
	    localLevel.scene.b().b(localLevel.rightAnchor);
	    localLevel.scene.b().b(localLevel.topAnchor);
	   
	    localLevel.scene.b().b(localLevel.ropeTop);
	    localLevel.scene.b().b(localLevel.cutSprite);
	    localLevel.scene.b().b(localLevel.leftArrow);
	    localLevel.scene.b().b(localLevel.rightArrow);
	    localLevel.leftPad.destroy();
	    localLevel.centerPad.destroy();
	    localLevel.rightPad.destroy();
	    localLevel.topPad.destroy();
	    localLevel.physicsWorld.a(FrogLevel2.body);
	    localLevel.physicsWorld.a(localLevel.leftAnchorBody);
	    localLevel.physicsWorld.a(localLevel.centerAnchorBody);
	    localLevel.physicsWorld.a(localLevel.rightAnchorBody);
	    localLevel.physicsWorld.a(localLevel.topAnchorBody);
	    localLevel.cutSprite = null;
	    localLevel.cleared = true;
	    // Remaining bubbles are removed through scene.b() and nulled, so release finds them null
	    // and skips them.
	    if (localLevel.bubbleHigh != null)
	    {
	      localLevel.scene.b().b(localLevel.bubbleHigh);
	      localLevel.bubbleHigh = null;
	    }
	    if (localLevel.bubbleLow != null)
	    {
	      localLevel.scene.b().b(localLevel.bubbleLow);
	      localLevel.bubbleLow = null;
	    }
	    if (localLevel.bubbleMid != null)
	    {
	      localLevel.scene.b().b(localLevel.bubbleMid);
	      localLevel.bubbleMid = null;
	    }
	    
	}
}
