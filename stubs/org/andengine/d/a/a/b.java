// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.d.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/** PhysicsConnector: on every update puts its shape where its body is (32 px to the metre). */
public class b implements org.andengine.b.b.c {
	private final org.andengine.c.e.d shape;
	private final Body connectedBody;
	private final boolean updatePosition;

	public b(org.andengine.c.e.d shape, Body body, boolean updatePosition, boolean updateRotation) {
		this.shape = shape;
		this.connectedBody = body;
		this.updatePosition = updatePosition;
	}

	org.andengine.c.e.d getShape() {
		return shape;
	}

	@Override
	public void b(float secondsElapsed) {
		if (updatePosition) {
			Vector2 position = connectedBody.getPosition();
			shape.b(position.x * d.PIXELS_PER_METRE, position.y * d.PIXELS_PER_METRE);
		}
	}

	@Override
	public void a() {
	}
}
