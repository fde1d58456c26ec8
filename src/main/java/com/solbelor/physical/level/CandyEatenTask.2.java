package com.solbelor.physical.level;

final class CandyEatenTask implements Runnable
{
	final FrogStage	stage;

	CandyEatenTask(final FrogStage stage) {
		super();
		this.stage = stage;
	}

	@Override
	public final void run() {
		// Once candyEaten is set, update stops queuing this task.
		this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.candy));
		this.stage.scene.b().b(this.stage.candy);
		this.stage.candy = null;
		this.stage.cutRope();
		this.stage.candyEaten = true;
	}
}
