// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;

/** PhysicsConnectorManager: the world's connectors; findPhysicsConnectorByShape finds a shape's connector. */
public class PhysicsConnectorManager {
	private final List<PhysicsConnector> physicsConnectors = new ArrayList<PhysicsConnector>();

	void add(PhysicsConnector physicsConnector) {
		physicsConnectors.add(physicsConnector);
	}

	void remove(PhysicsConnector physicsConnector) {
		physicsConnectors.remove(physicsConnector);
	}

	void update(float secondsElapsed) {
		for (PhysicsConnector physicsConnector : new ArrayList<PhysicsConnector>(physicsConnectors)) {
			if (physicsConnectors.contains(physicsConnector)) {
				physicsConnector.onUpdate(secondsElapsed);
			}
		}
	}

	public PhysicsConnector findPhysicsConnectorByShape(Sprite shape) {
		for (PhysicsConnector physicsConnector : physicsConnectors) {
			if (physicsConnector.getShape() == shape) {
				return physicsConnector;
			}
		}
		return null;
	}
}
