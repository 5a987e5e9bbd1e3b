// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.sprite.Sprite;

/** PhysicsFactory: fixture definitions and box bodies, 32 px to the metre. */
public class PhysicsFactory {
	static final float PIXELS_PER_METRE = 32;

	public static FixtureDef createFixtureDef(float density, float elasticity, float friction) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.restitution = elasticity;
		fixtureDef.friction = friction;
		return fixtureDef;
	}

	/** A box body centred on (x, y), width x height px. */
	public static Body createBoxBody(PhysicsWorld physicsWorld, float x, float y, float width, float height, BodyDef.BodyType bodyType,
			FixtureDef fixtureDef) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		bodyDef.position.set(x / PIXELS_PER_METRE, y / PIXELS_PER_METRE);
		Body body = physicsWorld.world().createBody(bodyDef);
		PolygonShape box = new PolygonShape();
		box.setAsBox(width / 2 / PIXELS_PER_METRE, height / 2 / PIXELS_PER_METRE);
		fixtureDef.shape = box;
		body.createFixture(fixtureDef);
		box.dispose();
		return body;
	}

	/** A box body covering the shape's scene bounds. */
	public static Body createBoxBody(PhysicsWorld physicsWorld, Sprite shape, BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
		float[] bounds = shape.sceneBounds();
		// Passes no rotation, so the body starts unrotated; AndEngine's version also turns the
		// body by the shape's rotation.
		return createBoxBody(physicsWorld, (bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2, bounds[2] - bounds[0],
				bounds[3] - bounds[1], bodyType, fixtureDef);
	}
}
