/*
 * Models a cuttable rope as a chain of small dynamic bodies between startBody and endBody. The
 * constructor places a segment every segmentLength along the straight line and links them with
 * distance joints: anchorJoint ties the first segment to startBody, and each later segment's own
 * joint ties it to its predecessor. attachEnd then ties the last segment to endBody (startJoint)
 * and, when endAttached, adds a rope joint capped at the summed length (endJoint). findCutIndex
 * tests a swipe against each link and marks the rope cut; cutAt then hands a RopeCleanupTask to
 * the world, and destroy tears everything down.
 */
package com.solbelor.physical.rope;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.util.GameUtils;

import java.util.LinkedList;

public final class Rope
{
	public static float segmentLength = 8f;

	public static final com.badlogic.gdx.physics.box2d.FixtureDef segmentFixture;

	static
	{
		segmentFixture = org.anddev.andengine.e.a.a.c.a(0.2f, 0f, 0f, (short) 0x0010,
				(short) 0);
	}

	protected LinkedList segments;

	protected Body startBody;

	protected Body endBody;

	protected boolean cut;

	protected com.badlogic.gdx.physics.box2d.Joint startJoint;

	protected com.badlogic.gdx.physics.box2d.Joint anchorJoint;

	protected com.badlogic.gdx.physics.box2d.Joint endJoint;

	protected float totalLength;

	protected org.anddev.andengine.d.c.b scene;

	protected org.anddev.andengine.e.a.a.d world;

	protected boolean endAttached;

	public Rope(com.badlogic.gdx.math.Vector2 start, com.badlogic.gdx.math.Vector2 end, org.anddev.andengine.d.c.b scene,
			org.anddev.andengine.opengl.c.b.b pTextureRegion, org.anddev.andengine.e.a.a.d world, Body startBody,
			Body endBody, float pBounce, boolean endAttached)
	{
		super();
		this.segments = new LinkedList();
		this.cut = false;
		this.endAttached = true;

		this.scene = scene;
		this.world = world;

		this.cut = false;
		this.startBody = startBody;
		this.endBody = endBody;

		this.endAttached = endAttached;

		// segmentLength is static, so this write sets it to 12 for this rope and for every Rope
		// built later.
		if (!GameConfig.lowResolution)
		{
			this.segmentLength = 12f;
		}

		float x1 = start.x;
		float y1 = start.y;

		float x2 = end.x;
		float y2 = end.y;

		float length = (float) GameUtils.distance(x1, y1, x2, y2);
		int onRopeCount = (int) (length / segmentLength);

		float dx = segmentLength * (x2 - x1) / length;
		float dy = segmentLength * (y2 - y1) / length;

		float bounce = 0f;
		final int BOUNCE_DIV = onRopeCount;

		// A positive pBounce bows the chain: the offset grows by bounce per segment up to the
		// middle and shrinks after it, equally on x and y. With pBounce 5 and onRopeCount 10,
		// bounce is 1, so the offsets run 1 to 5 and then back down to 1 at segment 9.
		if (pBounce > 0)
		{
			bounce = 2 * (pBounce / BOUNCE_DIV);
		}

		RopeSegment pre = null;

		int half = onRopeCount / 2;

		float curx = 0f;
		float cury = 0f;

		this.totalLength = 0;
		for (int i = 1; i < onRopeCount; i++)
		{
			x1 += dx;
			y1 += dy;

			if (pBounce != 0)
			{
				if (i <= half)
				{
					curx += bounce;
					cury = curx;
				}
				else
				{
					curx -= bounce;
					cury = curx;
				}
			}

			RopeSegment ropeSegment = new RopeSegment();
			{
				ropeSegment.position = new org.anddev.andengine.d.e.d(x1 + curx, y1 + cury,
						pTextureRegion);
			}

			ropeSegment.body = org.anddev.andengine.e.a.a.c.b(world,
					ropeSegment.position, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, Rope.segmentFixture);
			ropeSegment.body.setAngularDamping(0.4f);

			if (pre != null)
			{

				com.badlogic.gdx.physics.box2d.joints.DistanceJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.DistanceJointDef();

				jointDef.initialize(pre.body, ropeSegment.body, pre.body.getPosition(),
						ropeSegment.body.getPosition());

				ropeSegment.joint = this.world.a(jointDef);

				// totalLength adds up the actual gaps between body positions as created, not a
				// multiple of segmentLength.
				this.totalLength += GameUtils.distance(pre.body.getPosition(),
						ropeSegment.body.getPosition());
			}
			else
			{

				com.badlogic.gdx.physics.box2d.joints.DistanceJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.DistanceJointDef();

				jointDef.initialize(this.startBody, ropeSegment.body,
						this.startBody.getPosition(), ropeSegment.body.getPosition());

				this.anchorJoint = this.world.a(jointDef);

				this.totalLength += GameUtils.distance(this.startBody.getPosition(),
						ropeSegment.body.getPosition());
			}

			// destroy later finds the connector built here by looking up the segment sprite
			// through world.k().a.
			this.world.a(new org.anddev.andengine.e.a.a.a(ropeSegment.position,
					ropeSegment.body, (byte) 0));

			ropeSegment.position.y();
			this.scene.b().a(ropeSegment.position);

			this.segments.add(ropeSegment);

			pre = ropeSegment;
		}

		// The gap to endBody is counted from the last segment, or from startBody when no segments exist.
		if (this.segments.size() > 0)
		{
			float endlen = GameUtils.distance(endBody.getPosition(),
					((RopeSegment) segments.getLast()).body.getPosition());

			this.totalLength += endlen;
		}
		else
		{
			this.totalLength = GameUtils.distance(this.startBody.getPosition(),
					endBody.getPosition());
		}

		this.attachEnd(endBody);
	}

	/*
	 * returns the index of the cut segment (>= 0), or -1 if no intersection occurred
	 */
	public final int findCutIndex(float x1, float y1, float x2, float y2)
	{
		// check each segment against the lineseg x1,y1 - x2,y2
		int cutIdx = 0;
		// cutIdx counts the segments already passed, so a crossing between segments i-1 and i
		// returns i. The first segment only becomes pre. The links from startBody and to endBody
		// are never tested.
		RopeSegment pre = null;

		for (Object object : this.segments)
		{
			RopeSegment ropeSegment = (RopeSegment) object;

			if (pre == null)
			{
				pre = ropeSegment;
				cutIdx++;
				continue;
			}

			float x3 = pre.position.a_();
			float y3 = pre.position.f();

			float x4 = ropeSegment.position.a_();
			float y4 = ropeSegment.position.f();

			// Check whether or not the two segments cross each other.
			float denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
			boolean intersection = false;

			// x and y are the positions along the swipe and along the link. Both falling in [0,1]
			// means the crossing lies within both. Example: a swipe from (0,0) to (10,0) against a
			// link from (5,-5) to (5,5) gives denominator 100 and x = y = 0.5. A zero denominator
			// means the two are parallel and counts as no crossing.
			if (denominator != 0)
			{
				float x = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3))
						/ denominator;

				float y = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3))
						/ denominator;

				if ((x >= 0 && x <= 1) && (y >= 0 && y <= 1))
				{
					intersection = true;
				}
			}

			if (intersection)
			{
				// cut is set here already, so isCut reports true even before cutAt runs.
				this.cut = true;
				return cutIdx;
			}

			pre = ropeSegment;
			cutIdx++;
		}

		return -1;
	}

	public final void cutAt(int cutIndex)
	{
		com.solbelor.physical.sound.SoundPlayer.playCutRope();

		this.cut = true;

		world.a(new RopeCleanupTask(this, cutIndex));
	}

	/**
	 * attachEnd can be called again to move the end: any old startJoint and endJoint are handed to
	 * world.a and replaced. With no segments only the rope joint is made, and only when
	 * endAttached is true.
	 */
	public final void attachEnd(Body body)
	{
		this.endBody = body;

		if (this.startJoint != null)
		{
			this.world.a(this.startJoint);
			this.startJoint = null;
		}

		if (this.segments.size() > 0)
		{
			RopeSegment end = ((RopeSegment) this.segments.getLast());

			com.badlogic.gdx.physics.box2d.joints.DistanceJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.DistanceJointDef();

			jointDef.initialize(body, end.body, body.getPosition(), end.body.getPosition());

			this.startJoint = this.world.a(jointDef);
		}

		if (this.endJoint != null)
		{
			this.world.a(this.endJoint);
			this.endJoint = null;
		}

		if (this.endAttached)
		{
			RopeJointDef jointDef3 = new RopeJointDef();
			jointDef3.bodyA = this.startBody;

			jointDef3.bodyB = this.endBody;
			// Set to totalLength: the end stays no farther from startBody than the rope is long.
			jointDef3.maxLength = this.totalLength;
			this.endJoint = this.world.a(jointDef3);
		}
	}

	public final boolean isCut()
	{
		return this.cut;
	}

	/**
	 * Runs in three passes. First each segment's connector, joint and sprite go, then the three
	 * rope-level joints, then every segment body. This way every joint reference is handed to
	 * world.a and nulled before any body is.
	 */
	public final void destroy()
	{
		this.cut = true;

		for (Object object : this.segments)
		{
			RopeSegment ropeSegment = (RopeSegment) object;

			ropeSegment.position.c();

			org.anddev.andengine.e.a.a.a _collision = this.world.k().a(ropeSegment.position);

			this.world.b(_collision);

			if (ropeSegment.joint != null)
			{
				this.world.a(ropeSegment.joint);
				ropeSegment.joint = null;
			}

			this.scene.b().b(ropeSegment.position);
		}

		if (this.anchorJoint != null)
		{
			this.world.a(this.anchorJoint);
			this.anchorJoint = null;
		}

		if (this.endJoint != null)
		{
			this.world.a(this.endJoint);
			this.endJoint = null;
		}

		if (this.startJoint != null)
		{
			this.world.a(this.startJoint);
			this.startJoint = null;
		}

		for (Object object : this.segments)
		{
			RopeSegment ropeSegment = (RopeSegment) object;

			if (ropeSegment.body != null)
			{
				this.world.a(ropeSegment.body);
				ropeSegment.body = null;
			}
		}
	}
}
