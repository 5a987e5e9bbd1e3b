// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;

/** PhysicsConnector: on every update puts its shape where its body is (32 px to the metre). */
public class PhysicsConnector implements IUpdateHandler {
	private final Sprite shape;
	private final Body connectedBody;
	private final boolean updatePosition;

	/**
	 * updateRotation is ignored here; AndEngine also copies the body's angle into the shape's
	 * rotation.
	 */
	public PhysicsConnector(Sprite shape, Body body, boolean updatePosition, boolean updateRotation) {
		this.shape = shape;
		this.connectedBody = body;
		this.updatePosition = updatePosition;
	}

	Sprite getShape() {
		return shape;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		if (updatePosition) {
			Vector2 position = connectedBody.getPosition();
			shape.setPosition(position.x * PhysicsFactory.PIXELS_PER_METRE, position.y * PhysicsFactory.PIXELS_PER_METRE);
		}
	}

	@Override
	public void reset() {
	}
}
