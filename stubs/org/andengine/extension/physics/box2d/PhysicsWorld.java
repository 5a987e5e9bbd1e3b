// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

/** PhysicsWorld: a Box2D world stepped on every update, then its connectors place their shapes. */
public class PhysicsWorld implements IUpdateHandler {
	private final World world;
	private final PhysicsConnectorManager physicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(Vector2 gravity, boolean allowSleep) {
		Box2D.init();
		this.world = new World(gravity, allowSleep);
	}

	World world() {
		return world;
	}

	void step(float secondsElapsed) {
		// Three position iterations per step; AndEngine's default is eight for both velocity and
		// position.
		world.step(secondsElapsed, 8, 3);
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		step(secondsElapsed);
		physicsConnectorManager.update(secondsElapsed);
	}

	@Override
	public void reset() {
	}

	public void registerPhysicsConnector(PhysicsConnector physicsConnector) {
		physicsConnectorManager.add(physicsConnector);
	}

	public void unregisterPhysicsConnector(PhysicsConnector physicsConnector) {
		physicsConnectorManager.remove(physicsConnector);
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return physicsConnectorManager;
	}

	/** Destroys a body; not while the world steps. */
	public void destroyBody(Body body) {
		world.destroyBody(body);
	}

	public void setContactListener(ContactListener contactListener) {
		world.setContactListener(contactListener);
	}
}
