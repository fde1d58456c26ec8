/*
 * Builds a rope as a chain of small dynamic Box2D circle bodies, each drawn by a sprite, laid
 * every 8 units from a start point toward an end point. Distance joints link the first node to the
 * root body, each later node to the one before it, and the last node to the nail body; a strong
 * rope also gets a rope joint capping the root-to-nail distance. cut finds where a swipe crosses
 * the chain, releaseRope detaches the links from that node on, and destroy tears everything down.
 */
package com.solbelor.physical.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.solbelor.physical.effect.SoundManager;
import com.solbelor.physical.util.PhysicalUtil;

import java.util.LinkedList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Rope
{
	public static final float DEFAULT_ROPE_NODE_INTERNAL = 8f;

	/**
	 * With mask 0 the nodes collide with nothing and only hang from their joints.
	 */
	protected static final FixtureDef ROPE_NODE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0.2f, 0, 0, false, (short) 16, (short) 0,
					(short) 0);

	protected Joint _nailJoint;

	protected Joint _ropeJoint;

	protected LinkedList<RopeNode> _nodes;

	protected boolean _isCuted;

	protected boolean _isStrongRope;

	protected Scene _scene;

	protected PhysicsWorld _physicsWorld;

	protected Body _rootBody;
	protected Body _nailBody;
	/**
	 * The sum of the distances from root to first node, between nodes, and from last node to nail.
	 * They are measured between body positions, so the total is in physics-world units.
	 */
	protected float _ropeLength;

	protected Joint _rootJoint;

	public Rope(Vector2 startPoint, Vector2 endPoint, Scene pScene,
			TextureRegion nodeTextureRegion, PhysicsWorld physicsWorld,
			Body rootBody, Body neilBody, float scale, boolean isStrong)
	{
		_nodes = new LinkedList<RopeNode>();
		_isCuted = false;
		_scene = pScene;
		_physicsWorld = physicsWorld;
		_isCuted = false;

		_rootBody = rootBody;
		_nailBody = neilBody;
		_isStrongRope = isStrong;

		float startX = startPoint.x;
		float startY = startPoint.y;
		float endX = endPoint.x;
		float endY = endPoint.y;

		float length = PhysicalUtil.distanceBetweenPoints(startX, startY, endX,
				endY);
		// Only step-1 nodes are made, since iter runs from 1 to step-1. A length of 100 gives step
		// 12 and 11 nodes 8 units apart; a length under 16 gives no nodes.
		int step = (int) (length / DEFAULT_ROPE_NODE_INTERNAL);

		float xStep = DEFAULT_ROPE_NODE_INTERNAL * (endX - startX) / length;
		float yStep = DEFAULT_ROPE_NODE_INTERNAL * (endY - startY) / length;

		float x = startX;
		float y = startY;

		float cordscale = 0;
		// A negative scale leaves cordscale at 0, so no sag is applied even though scale != 0
		// below.
		if (scale > 0)
		{
			cordscale = 2 * (scale / step);
		}

		RopeNode preNode = null;
		int iter = 1;
		
		int midstep = step / 2;
		float scalestep = 0f;
		_ropeLength = 0;
		while (iter < step)
		{
			x += xStep;
			y += yStep;

			// sag the rope: offset grows up to the middle, then shrinks
			if (scale != 0)
			{
				if (iter <= midstep)
				{
					scalestep += cordscale;
				} else
				{
					scalestep -= cordscale;
				}
			} 
			
			RopeNode node = new RopeNode();
			// The sag is added to both x and y, shifting nodes diagonally. With step 12 and scale
			// 6, cordscale is 1 and the offsets go 1 to 6, then 5 down to 1.
			node.node = new Sprite(x + scalestep, y + scalestep,
					nodeTextureRegion);

			node.body = PhysicsFactory.createCircleBody(physicsWorld,
					node.node, BodyDef.BodyType.DynamicBody, ROPE_NODE_FIXTURE_DEF);
			node.body.setAngularDamping(0.4f);
			
			if (preNode != null)
			{
				DistanceJointDef distanceDef = new DistanceJointDef();
				
				
				// Initializing with the current positions makes each joint's rest length the
				// present gap, so the rope keeps its laid-out shape.
				distanceDef.initialize(preNode.body, node.body,
						preNode.body.getPosition(), node.body.getPosition());
				
				node.distanceJoint = _physicsWorld.createJoint(distanceDef);
				_ropeLength += PhysicalUtil.distanceBetweenPoints(preNode.body.getPosition(), node.body.getPosition());
			} else
			{
				DistanceJointDef distanceDefL = new DistanceJointDef();
				distanceDefL.initialize(rootBody, node.body, rootBody.getPosition(),
						node.body.getPosition());
				// The first node's link to the root is held here, not in its distanceJoint.
				_rootJoint = _physicsWorld.createJoint(distanceDefL);
				_ropeLength = PhysicalUtil.distanceBetweenPoints(_rootBody.getPosition(), node.body.getPosition());
			}

			
			
			
			_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
					node.node, node.body, true, true, false, false));
			

			node.node.setUpdatePhysics(false);

			_scene.getTopLayer().addEntity(node.node);

			_nodes.add(node);
			preNode = node;
			iter++;
		}
		
		
		
		if (_nodes.size() >0 )
		{
			_ropeLength += PhysicalUtil.distanceBetweenPoints(neilBody.getPosition(), _nodes.getLast().body.getPosition());
		}

		
		bindNeil(neilBody);
	}

	/**
	 * Re-attaches the last node to a new nail body, replacing the old nail joint and, for a strong
	 * rope, the rope joint. maxLength keeps the _ropeLength computed in the constructor, which
	 * measured to the original nail.
	 */
	public void bindNeil(Body body)
	{
		_nailBody = body;
		if (_nailJoint != null)
		{
			_physicsWorld.destroyJoint(_nailJoint);
			_nailJoint = null;
		}

		if (_nodes.size() > 0)
		{
			RopeNode neilNode = _nodes.getLast();
			DistanceJointDef distanceDefL = new DistanceJointDef();
			distanceDefL.initialize(body, neilNode.body, body.getPosition(),
					neilNode.body.getPosition());
			_nailJoint = _physicsWorld.createJoint(distanceDefL);
		}

		if(_ropeJoint != null) {
			_physicsWorld.destroyJoint(_ropeJoint);
			_ropeJoint = null;
		}
		
		
		// a strong rope also limits the maximum distance between its ends
		if (_isStrongRope)
		{
			RopeJointDef ropeJointDef = new RopeJointDef();
			ropeJointDef.bodyA = _rootBody;
			ropeJointDef.bodyB = _nailBody;
			ropeJointDef.maxLength = _ropeLength;
			_ropeJoint = _physicsWorld.createJoint(ropeJointDef);
		}

	}

	public boolean isCuted()
	{
		return _isCuted;
	}

	/**
	 * Returns the index of the later node in the first neighbouring pair whose sprite positions
	 * PhysicalUtil.isIntersect reports the swipe crossing, or -1. A crossing between nodes 3 and 4
	 * returns 4. This only marks the rope as cut; releaseRope does the detaching.
	 */
	public int cut(float sx, float sy, float ex, float ey)
	{
		RopeNode preNode = null;
		int index = 0;
		for (RopeNode node : _nodes)
		{
			if (preNode != null)
			{
				if (PhysicalUtil.isIntersect(sx, sy, ex, ey, preNode.node
						.getX(), preNode.node.getY(), node.node.getX(),
						node.node.getY()))
				{
					_isCuted = true;
					return index;
				}
			}
			preNode = node;
			index++;
		}
		return -1;
	}

	public void releaseRope(final int index)
	{
		SoundManager.playCutRope();
		_isCuted = true;
		// Joint removal is deferred to the physics world's runnable queue instead of running
		// during a Box2D step.
		this._physicsWorld.postRunnable(new Runnable()
		{
			public void run()
			{
				int length = _nodes.size();

				// With 11 nodes and index 4, nodes 0-3 stay chained to the root and nodes 4-10 are
				// freed of their links. The first node's root joint is never touched here.
				for (int step = index; step < length; step++)
				{
					RopeNode node = _nodes.get(step);

					if (node.distanceJoint != null)
					{
						_physicsWorld.destroyJoint(node.distanceJoint);
						node.distanceJoint = null;
					}
				}

				if (_nailJoint != null)
				{
					_physicsWorld.destroyJoint(_nailJoint);
					_nailJoint = null;
				}
				
				if (_ropeJoint != null)
				{
					_physicsWorld.destroyJoint(_ropeJoint);
					_ropeJoint = null;
				}
			}
		});
	}

	/**
	 * Unlike releaseRope, this runs immediately, so it must not be called while the world is
	 * stepping.
	 */
	public void destroy()
	{
		this._isCuted = true;

		for (RopeNode node : _nodes)
		{
			node.node.setVisible(false);
			PhysicsConnector facePhysicsConnector = _physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							node.node);

			_physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);

			if (node.distanceJoint != null)
			{
				_physicsWorld.destroyJoint(node.distanceJoint);
				node.distanceJoint = null;
			}

			_scene.getTopLayer().removeEntity(node.node);
		}

		if (_rootJoint != null)
		{
			_physicsWorld.destroyJoint(_rootJoint);
			_rootJoint = null;
		}
		
		if (_ropeJoint != null)
		{
			_physicsWorld.destroyJoint(_ropeJoint);
			_ropeJoint = null;
		}

		// Bodies are destroyed only after the loop above has destroyed and nulled their distance
		// joints, so those fields never point at a joint Box2D removed along with a body.
		for (RopeNode node : _nodes)
		{
			if (node.body != null)
			{
				_physicsWorld.destroyBody(node.body);
				node.body = null;
			}
		}
	}
}
