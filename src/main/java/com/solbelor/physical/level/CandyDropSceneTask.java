/*
 * Reacts to the candy reaching the anchor in a RopeLevelScene. It runs the same physicsWorld and
 * scene.b() calls for the candy that release() makes, then calls cutRope() and sets candyEaten;
 * update() posts it through physicsWorld.a.
 */
package com.solbelor.physical.level;

final class CandyDropSceneTask implements Runnable
{
	final RopeLevelScene scene;
	CandyDropSceneTask(RopeLevelScene scene) {
		this.scene = scene;
	}

    @Override
    public final void run()
    {
         this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.candy));
         this.scene.scene.b().b(this.scene.candy);
         this.scene.cutRope();
         this.scene.candyEaten = true;
    }
}
