// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.andengine.audio.BaseAudioManager;
import org.andengine.engine.options.EngineOptions;
import org.andengine.input.touch.TouchEvent;

/**
 * Engine: while running it ticks on the main looper every 16 ms: queued runnables, its update
 * handlers in registration order, the scene, the camera and the HUD. Touches are taken only while
 * running.
 */
public class a_2 {
	private static final long TICK_MS = 16;

	private final org.andengine.b.a.b camera;
	private final org.andengine.opengl.d.e vertexBufferObjectManager = new org.andengine.opengl.d.e();
	private final BaseAudioManager soundManager = new BaseAudioManager();
	private final BaseAudioManager musicManager = new BaseAudioManager();
	private final List<org.andengine.b.b.c> updateHandlers = new ArrayList<org.andengine.b.b.c>();
	private final Set<org.andengine.b.b.c> unregisteredThisTick = Collections.newSetFromMap(new IdentityHashMap<org.andengine.b.b.c, Boolean>());
	private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = this::tick;
	private org.andengine.c.c.e scene;
	private boolean running;

	public a_2(EngineOptions engineOptions) {
		this.camera = engineOptions.getCamera();
	}

	public org.andengine.opengl.d.e getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}

	public void a(org.andengine.c.c.e scene) {
		this.scene = scene;
	}

	public void a(org.andengine.b.b.c updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public void registerUpdateHandler(org.andengine.b.b.c updateHandler) {
		a(updateHandler);
	}

	public void b(org.andengine.b.b.c updateHandler) {
		updateHandlers.remove(updateHandler);
		unregisteredThisTick.add(updateHandler);
	}

	/** Runs the runnable at the start of the next tick. */
	public void a(Runnable runnable) {
		updateThreadRunnables.add(runnable);
	}

	public boolean b() {
		return running;
	}

	public void c() {
		if (!running) {
			running = true;
			handler.postDelayed(tick, TICK_MS);
		}
	}

	public void d() {
		running = false;
		handler.removeCallbacks(tick);
	}

	/** Drops the engine's update handlers. */
	public void m() {
		unregisteredThisTick.addAll(updateHandlers);
		updateHandlers.clear();
	}

	public BaseAudioManager k() {
		return soundManager;
	}

	public BaseAudioManager l() {
		return musicManager;
	}

	private void tick() {
		float secondsElapsed = TICK_MS / 1000f;
		List<Runnable> runnables = new ArrayList<Runnable>(updateThreadRunnables);
		updateThreadRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		unregisteredThisTick.clear();
		for (org.andengine.b.b.c updateHandler : new ArrayList<org.andengine.b.b.c>(updateHandlers)) {
			if (!unregisteredThisTick.contains(updateHandler)) {
				updateHandler.b(secondsElapsed);
			}
		}
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
		camera.b(secondsElapsed);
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
		float cameraX = motionEvent.getX() * camera.g() / surfaceWidth;
		float cameraY = camera.h() - motionEvent.getY() * camera.h() / surfaceHeight;
		float sceneX = cameraX + camera.k() - camera.g() / 2;
		float sceneY = cameraY + camera.l() - camera.h() / 2;
		org.andengine.b.a.a.a hud = camera.getHUD();
		if (hud == null || !hud.onSceneTouchEvent(touchEvent, cameraX, cameraY, sceneX, sceneY)) {
			scene.onSceneTouchEvent(touchEvent, cameraX, cameraY, sceneX, sceneY);
		}
		return true;
	}
}
