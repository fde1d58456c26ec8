/*
 * Same steps as CandyEatTask but for FrogLevel2, with a log line first; nulling candy and setting
 * candyEaten closes the gate in FrogLevel2.update that schedules this task.
 */
package com.solbelor.physical.level;

final class FrogCandyEatTask implements Runnable {
	  final FrogLevel2 owner;
	  
	  FrogCandyEatTask(final FrogLevel2 level) {
		this.owner = level;
	}

	@Override
	public final void run()
	{
	    com.solbelor.logger.LoggerFactory.logger.error(getClass(), "frog eat");
	    
	    //糖果落入青蛙口中
	    FrogLevel2 localLevel = this.owner;
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.candy));
	    localLevel.scene.b().b(localLevel.candy);
	    localLevel.candy = null;
	    localLevel.cutRope();   //绳子断了
	    localLevel.candyEaten = true;
	  }
}
