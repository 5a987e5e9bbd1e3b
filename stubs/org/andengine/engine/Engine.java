// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.andengine.audio.BaseAudioManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Engine: while running it ticks on the main looper every 16 ms: queued runnables, its update
 * handlers in registration order, the scene, the camera and the HUD. Touches are taken only while
 * running.
 */
public class Engine {
	private static final long TICK_MS = 16;

	private final Camera camera;
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private final BaseAudioManager soundManager = new BaseAudioManager();
	private final BaseAudioManager musicManager = new BaseAudioManager();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final Set<IUpdateHandler> unregisteredThisTick = Collections.newSetFromMap(new IdentityHashMap<IUpdateHandler, Boolean>());
	private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * AndEngine runs its updates on a separate update thread; here they share the main looper with
	 * the UI and the tests.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = this::tick;
	private Scene scene;
	private boolean running;

	public Engine(EngineOptions engineOptions) {
		this.camera = engineOptions.getCamera();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.remove(updateHandler);
		unregisteredThisTick.add(updateHandler);
	}

	/** Runs the runnable at the start of the next tick. */
	public void runOnUpdateThread(Runnable runnable) {
		updateThreadRunnables.add(runnable);
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(tick, TICK_MS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	/** Drops the engine's update handlers. */
	public void clearUpdateHandlers() {
		unregisteredThisTick.addAll(updateHandlers);
		updateHandlers.clear();
	}

	public BaseAudioManager getSoundManager() {
		return soundManager;
	}

	public BaseAudioManager getMusicManager() {
		return musicManager;
	}

	private void tick() {
		// Always a fixed 16 ms per tick, however long the tick really took; AndEngine's engine
		// passes the time measured since its last update.
		float secondsElapsed = TICK_MS / 1000f;
		List<Runnable> runnables = new ArrayList<Runnable>(updateThreadRunnables);
		updateThreadRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		unregisteredThisTick.clear();
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			if (!unregisteredThisTick.contains(updateHandler)) {
				updateHandler.onUpdate(secondsElapsed);
			}
		}
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
		camera.onUpdate(secondsElapsed);
		if (camera.getHUD() != null) {
			camera.getHUD().onUpdate(secondsElapsed);
		}
		if (running) {
			handler.removeCallbacks(tick);
			handler.postDelayed(tick, TICK_MS);
		}
	}

	/** Surface to camera coordinates (y up), then the HUD, then the scene. */
	public boolean onTouch(MotionEvent motionEvent, int surfaceWidth, int surfaceHeight) {
		if (!running || scene == null || surfaceWidth == 0 || surfaceHeight == 0) {
			return false;
		}
		TouchEvent touchEvent = new TouchEvent(motionEvent.getActionMasked());
		float cameraX = motionEvent.getX() * camera.getWidth() / surfaceWidth;
		float cameraY = camera.getHeight() - motionEvent.getY() * camera.getHeight() / surfaceHeight;
		float sceneX = cameraX + camera.getCenterX() - camera.getWidth() / 2;
		float sceneY = cameraY + camera.getCenterY() - camera.getHeight() / 2;
		HUD hud = camera.getHUD();
		if (hud == null || !hud.onSceneTouchEvent(touchEvent, cameraX, cameraY, sceneX, sceneY)) {
			scene.onSceneTouchEvent(touchEvent, cameraX, cameraY, sceneX, sceneY);
		}
		return true;
	}
}
