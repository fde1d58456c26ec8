/*
 * Carries out the cut of a Rope. From cutIdx on, each segment's joint to its predecessor is handed
 * to world.a and nulled, and so are the joints to endBody. With 9 segments and cutIdx 3, segments
 * 0 to 2 stay linked to startBody while segments 3 to 8 lose all their links.
 */
package com.solbelor.physical.rope;

final class RopeCleanupTask implements Runnable
{
	final Rope rope;

	private final int cutIdx;

	RopeCleanupTask(Rope rope, int cutIdx)
	{
		this.rope = rope;
		this.cutIdx = cutIdx;
	}

	@Override
	public final void run()
	{
		int cnt = rope.segments.size();

		for (int i = cutIdx; i < cnt; i++)
		{
			RopeSegment ropeSegment = (RopeSegment) rope.segments.get(i);
			if (ropeSegment.joint != null)
			{
				rope.world.a(ropeSegment.joint);
				ropeSegment.joint = null;
			}
		}

		if (rope.startJoint != null)
		{
			rope.world.a(rope.startJoint);
			rope.startJoint = null;
		}

		if (rope.endJoint != null)
		{
			rope.world.a(rope.endJoint);
			rope.endJoint = null;
		}
	}
}
