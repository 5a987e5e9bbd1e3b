// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.d.a.a;

import java.util.ArrayList;
import java.util.List;

/** PhysicsConnectorManager: the world's connectors; a(shape) finds a shape's connector. */
public class c {
	private final List<b> physicsConnectors = new ArrayList<b>();

	void add(b physicsConnector) {
		physicsConnectors.add(physicsConnector);
	}

	void remove(b physicsConnector) {
		physicsConnectors.remove(physicsConnector);
	}

	void update(float secondsElapsed) {
		for (b physicsConnector : new ArrayList<b>(physicsConnectors)) {
			if (physicsConnectors.contains(physicsConnector)) {
				physicsConnector.b(secondsElapsed);
			}
		}
	}

	public b a(org.andengine.c.e.d shape) {
		for (b physicsConnector : physicsConnectors) {
			if (physicsConnector.getShape() == shape) {
				return physicsConnector;
			}
		}
		return null;
	}
}
