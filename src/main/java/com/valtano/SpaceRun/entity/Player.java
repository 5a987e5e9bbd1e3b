package com.valtano.SpaceRun.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Abstract player; subclasses supply onFinishReached and onDeath. The constructor hands itself to the
 * camera only after the body exists.
 */
public abstract class Player extends AnimatedSprite {
	/**
	 * 
	 * Represents the player
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private boolean running = false;
	public Body body;
	/**
	 * runFrames has 30 entries for indices 30 to 59, attackFrames has 30 for 0 to 29, and
	 * slideFrames has 20 for 60 to 79. Each length matches its span.
	 */
	private final long[] runFrames = { 12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
			12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
			12, 12, 12, 12, 12, 12, 12, 12, 12, 12 };
	private final long[] attackFrames = { 24, 24, 24, 24, 24, 24, 24, 24, 24, 24,
			24, 24, 24, 24, 24, 24, 24, 24, 24, 24,
			24, 24, 24, 24, 24, 24, 24, 24, 24, 24 };
	private final long[] slideFrames = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100, 100, 100, 100 };
	/**
	 * Only 0 or 1. Landing moves 0 to 1, leaving the ground moves 1 to 0, and jump() acts only at 1.
	 */
	private int jumpState = 0;

	// Player status
	private boolean dead = false;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	/**
	 * 
	 * Constructor for the player
	 * 
	 * @param pX
	 *            x position
	 * @param pY
	 *            y position
	 * @param vertexBufferObjectManager
	 *            the buffer manager for the game
	 * @param camera
	 *            the camera of the game
	 * @param physicsWorld
	 *            the physics world the body is created in
	 * 
	 */

	public Player(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			Camera camera, PhysicsWorld physicsWorld) {
		super(pX, pY, ResourceManager.getInstance().runRegion,
				vertexBufferObjectManager);

		createBody(camera, physicsWorld);

		// The camera should follow the player
		camera.setChaseEntity(this);

	}

	// ---------------------------------------------
	// HELPER METHODS
	// ---------------------------------------------

	private void createBody(final Camera camera, PhysicsWorld physicsWorld) {

		// The physics of the player
		body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY(), 10,
				160, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(0f, 0f, 0f));

		body.setUserData("player");
		body.setFixedRotation(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this, body, true, true) {

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				super.onUpdate(pSecondsElapsed);
				camera.onUpdate(0.1f);

				// The player dies once its y position drops to zero or below
				if (Player.this.getY() <= 0 && dead == false) {
					// dead is set before onDeath, so the callback runs once even though this check
					// repeats every step. Nothing in this class clears it.
					dead = true;
					onDeath();
				}

				// While running, move forward at a fixed speed
				if (running) {
					// Only x is forced, to 10. y comes from the body, so jumps and falls continue
					// while running.
					body.setLinearVelocity(new Vector2(10, body
							.getLinearVelocity().y));
				}

			}
		});

	}

	// ---------------------------------------------
	// METHODS
	// ---------------------------------------------

	public void run() {
		this.running = true;
		this.animate(runFrames, 30, 59, true);
	}

	public void attack() {
		this.animate(attackFrames, 0, 29, false);
	}

	public void slide() {
		this.animate(slideFrames, 60, 79, false);
	}

	public void jump(int jumpHeight) {
		// Upward speed is jumpHeight / 2 + 9 with integer division, e.g. 5 gives 11 and 6 gives 12.
		// x velocity is kept.
		if (jumpState == 0) {
			// The player cannot jump at this point
		} else if (jumpState == 1) {

			ResourceManager.getInstance().jumpSound.play();

			// The player can jump

			body.setLinearVelocity(new Vector2(body
					.getLinearVelocity().x, (jumpHeight / 2) + 9));

		} else {
			// The player cannot jump at this point
		}
	}

	public void onLanded() {
		if (jumpState == 0) {
			jumpState++;
		}
	}

	public void onLeftGround() {
		if (jumpState == 1) {
			jumpState--;
		}
	}

	// ---------------------------------------------
	// COLLISIONS
	// ---------------------------------------------

	public abstract void onFinishReached();

	public abstract void onDeath();
}
