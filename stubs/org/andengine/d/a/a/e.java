// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.d.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

/** PhysicsWorld: a Box2D world stepped on every update, then its connectors place their shapes. */
public class e implements org.andengine.b.b.c {
	private final World world;
	private final c physicsConnectorManager = new c();

	public e(Vector2 gravity, boolean allowSleep) {
		Box2D.init();
		this.world = new World(gravity, allowSleep);
	}

	World world() {
		return world;
	}

	void step(float secondsElapsed) {
		world.step(secondsElapsed, 8, 3);
	}

	@Override
	public void b(float secondsElapsed) {
		step(secondsElapsed);
		physicsConnectorManager.update(secondsElapsed);
	}

	@Override
	public void a() {
	}

	public void a(b physicsConnector) {
		physicsConnectorManager.add(physicsConnector);
	}

	public void b(b physicsConnector) {
		physicsConnectorManager.remove(physicsConnector);
	}

	public c b() {
		return physicsConnectorManager;
	}

	/** Destroys a body; not while the world steps. */
	public void a(Body body) {
		world.destroyBody(body);
	}

	public void a(ContactListener contactListener) {
		world.setContactListener(contactListener);
	}
}
