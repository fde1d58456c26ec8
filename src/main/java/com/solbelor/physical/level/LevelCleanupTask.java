/*
 * Tears down a BubbleLevel: its two anchors go through the physics world lookup and the scene,
 * cutSprite and ropeTop leave the scene, both ropes are destroyed, the anchor and candy bodies go
 * to physicsWorld.a, and cleared is set. Any bubble, bonus star or hook still present is then
 * removed and its field cleared.
 */
package com.solbelor.physical.level;

final class LevelCleanupTask implements Runnable {
	  final BubbleLevel owner;
	  
	  LevelCleanupTask(final BubbleLevel level) {
		this.owner = level;
	}

	@Override
	public final void run()
	{
	    com.solbelor.logger.LoggerFactory.logger.error(getClass(), "frog eat");
	    BubbleLevel localLevel = this.owner;
	   
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.leftAnchor));
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.rightAnchor));
	    localLevel.scene.b().b(localLevel.leftAnchor);
	    localLevel.scene.b().b(localLevel.rightAnchor);
	    localLevel.scene.b().b(localLevel.cutSprite);
	    localLevel.scene.b().b(localLevel.ropeTop);
	    localLevel.ropeLeft.destroy();
	    localLevel.ropeRight.destroy();
	    localLevel.physicsWorld.a(localLevel.leftAnchorBody);
	    localLevel.physicsWorld.a(localLevel.rightAnchorBody);
	    localLevel.physicsWorld.a(BubbleLevel.body);
	    localLevel.cutSprite = null;
	    localLevel.cleared = true;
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
	    if (localLevel.bonusStar != null)
	    {
	      localLevel.engine.c().b().b(localLevel.bonusStar);
	      localLevel.bonusStar = null;
	    }
	    // Hooks are cleared through BubbleLevel.clearLeftHook and clearRightHook, the same calls
	    // LeftHookRemoveTask and RightHookRemoveTask use, rather than by nulling the fields here.
	    if (localLevel.leftHook != null)
	    {
	      localLevel.engine.c().b().b(localLevel.leftHook);
	      BubbleLevel.clearLeftHook(localLevel);
	    }
	   
	    if (localLevel.rightHook != null)
	    {
	      localLevel.engine.c().b().b(localLevel.rightHook);
	      BubbleLevel.clearRightHook(localLevel);
	    }
	}
}
