package org.anddev.andengine.e.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the game engine's PhysicsWorld (obfuscated name e.a.a.d) on a gdx-box2d World. As
 * a scene update handler, each tick runs its queued runnables, steps the world and moves the
 * connected sprites. Destroying a null or foreign body or joint, or a joint already destroyed, does
 * nothing; destroying a body a second time throws, as Box2D would crash on it. Destroying a body
 * also drops its joints and connectors.
 */
public class d implements org.anddev.andengine.c.b.a_2 {
	private static final int VELOCITY_ITERATIONS = 8, POSITION_ITERATIONS = 8;
	private final World world;
	private final Set<Body> bodies = Collections.newSetFromMap(new IdentityHashMap<Body, Boolean>());
	private final Set<Body> destroyedBodies = Collections.newSetFromMap(new IdentityHashMap<Body, Boolean>());
	private final Set<Joint> joints = Collections.newSetFromMap(new IdentityHashMap<Joint, Boolean>());
	private final List<a> connectors = new ArrayList<a>();
	private final List<Runnable> runnables = new ArrayList<Runnable>();
	private final PhysicsConnectorManager connectorManager = new PhysicsConnectorManager(connectors);
	/** gdx's pool of freed Body objects, emptied after each destroy so no Body object is reused. */
	private final Pool<?> freeBodies;

	/** owner: ignored; unused: a dummy argument. */
	public d(Vector2 gravity, Object owner, byte unused) {
		world = new World(gravity, true);
		Pool<?> pool = null;
		try {
			final Field field = World.class.getDeclaredField("freeBodies");
			field.setAccessible(true);
			pool = (Pool<?>) field.get(world);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// without it a destroyed body's object may come back for a new body
		}
		freeBodies = pool;
	}

	Body createBody(BodyDef def) {
		final Body body = world.createBody(def);
		bodies.add(body);
		return body;
	}

	/** destroyBody */
	public void a(Body body) {
		if (destroyedBodies.contains(body)) {
			throw new IllegalStateException("body destroyed twice");
		}
		if (body == null || !bodies.remove(body)) {
			return;
		}
		destroyedBodies.add(body);
		final Array<JointEdge> edges = body.getJointList();
		for (int k = 0; k < edges.size; k++) {
			joints.remove(edges.get(k).joint);
		}
		for (int k = connectors.size() - 1; k >= 0; k--) {
			if (connectors.get(k).body == body) {
				connectors.remove(k);
			}
		}
		world.destroyBody(body);
		if (freeBodies != null) {
			freeBodies.clear();
		}
	}

	/** createJoint */
	public Joint a(JointDef def) {
		final Joint joint = world.createJoint(def);
		joints.add(joint);
		return joint;
	}

	/** destroyJoint */
	public void a(Joint joint) {
		if (joint != null && joints.remove(joint)) {
			world.destroyJoint(joint);
		}
	}

	/** postRunnable: runs at the start of the next physics update. */
	public void a(Runnable runnable) {
		if (runnable != null) {
			synchronized (runnables) {
				runnables.add(runnable);
			}
		}
	}

	/** registerPhysicsConnector */
	public void a(a connector) {
		if (connector != null && bodies.contains(connector.body)) {
			connectors.add(connector);
		}
	}

	/** unregisterPhysicsConnector: null or unknown is a no-op. */
	public void b(a connector) {
		connectors.remove(connector);
	}

	/** getPhysicsConnectorManager */
	public PhysicsConnectorManager k() {
		return connectorManager;
	}

	/** onUpdate: queued runnables, one world step, then the connected sprites. */
	@Override
	public void a(float secondsElapsed) {
		org.anddev.andengine.c.a_2.runQueued(runnables);
		world.step(secondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		for (a connector : connectors.toArray(new a[0])) {
			connector.update();
		}
	}

	/** reset */
	@Override
	public void a() {
	}
}
