package org.anddev.andengine.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game engine's scene layer (its name never appears in the game code; it is what
 * Scene.b() returns): one ordered list of entities, list order = draw order.
 */
public class Layer {
	private final List<Entity> entities = new ArrayList<Entity>();

	/** addEntity: appends; an entity attached elsewhere is moved here. */
	public void a(Entity entity) {
		if (entity == null) {
			return;
		}
		if (entity.parent != null) {
			entity.parent.b(entity);
		}
		entities.add(entity);
		entity.parent = this;
	}

	/** removeEntity: null or not attached here is a no-op. */
	public boolean b(Entity entity) {
		if (entity == null || entity.parent != this) {
			return false;
		}
		entities.remove(entity);
		entity.parent = null;
		return true;
	}

	/** clear: detaches all. */
	public void d() {
		for (Entity entity : entities) {
			entity.parent = null;
		}
		entities.clear();
	}

	public List<Entity> getEntities() {
		return Collections.unmodifiableList(entities);
	}

	/** Updates the entities attached at the start of the tick that are still attached. */
	public void onUpdate(float secondsElapsed) {
		for (Entity entity : entities.toArray(new Entity[0])) {
			if (entity.parent == this) {
				entity.onManagedUpdate(secondsElapsed);
			}
		}
	}
}
