package org.anddev.andengine.e.a.a;

import java.util.List;

/** Stand-in for the game engine's PhysicsConnectorManager (its name never appears in the game code; d.k() returns it). */
public class PhysicsConnectorManager {
	private final List<a> connectors;

	PhysicsConnectorManager(List<a> connectors) {
		this.connectors = connectors;
	}

	/** findPhysicsConnectorByShape: null if none. */
	public a a(org.anddev.andengine.d.e.d shape) {
		for (a connector : connectors) {
			if (connector.shape == shape) {
				return connector;
			}
		}
		return null;
	}
}
