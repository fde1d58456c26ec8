/*
 * Level18Scene counterpart of CandyDropSceneTask: the same candy calls on physicsWorld and
 * scene.b(), then cutRope(), then candyEaten set to true.
 */
package com.solbelor.physical.level;

final class CandyDropTask2 implements Runnable
{
	final Level18Scene scene;
	CandyDropTask2(Level18Scene scene) {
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
