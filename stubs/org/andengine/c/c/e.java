// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * Scene: an entity with update handlers, touch areas, a touch listener, a background and a child
 * scene drawn, updated and touched above it.
 */
public class e extends Entity {
	private final List<org.andengine.b.b.c> updateHandlers = new ArrayList<org.andengine.b.b.c>();
	private final List<d> touchAreas = new ArrayList<d>();
	private c sceneTouchListener;
	private e childScene;
	private boolean childSceneModalUpdate;
	private boolean childSceneModalTouch;
	private Background background;
	private boolean backgroundEnabled = true;

	public void a(e childScene) {
		a(childScene, false, false, false);
	}

	public void setChildScene(e childScene) {
		a(childScene);
	}

	public void a(e childScene, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
		this.childScene = childScene;
		this.childSceneModalUpdate = modalUpdate;
		this.childSceneModalTouch = modalTouch;
	}

	public e getChildScene() {
		return childScene;
	}

	public void ad() {
		childScene = null;
	}

	public void c(boolean backgroundEnabled) {
		this.backgroundEnabled = backgroundEnabled;
	}

	public void setBackgroundEnabled(boolean backgroundEnabled) {
		c(backgroundEnabled);
	}

	public void a(Background background) {
		this.background = background;
	}

	public void setBackground(Background background) {
		a(background);
	}

	public void a(org.andengine.b.b.c updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public void registerUpdateHandler(org.andengine.b.b.c updateHandler) {
		a(updateHandler);
	}

	/** Drops the scene's own update handlers. */
	public void A() {
		updateHandlers.clear();
	}

	public void a(d touchArea) {
		touchAreas.add(touchArea);
	}

	public void registerTouchArea(d touchArea) {
		a(touchArea);
	}

	public void a(c sceneTouchListener) {
		this.sceneTouchListener = sceneTouchListener;
	}

	/** Handlers in registration order (one that removes itself is safe), then the entity, then the child scene. */
	@Override
	public void onUpdate(float secondsElapsed) {
		if (childScene == null || !childSceneModalUpdate) {
			for (org.andengine.b.b.c updateHandler : new ArrayList<org.andengine.b.b.c>(updateHandlers)) {
				if (updateHandlers.contains(updateHandler)) {
					updateHandler.b(secondsElapsed);
				}
			}
			super.onUpdate(secondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(secondsElapsed);
		}
	}

	/**
	 * The child scene first; then the touch areas, last registered first, the first that returns
	 * true wins; then the scene touch listener. Camera scenes take camera coordinates, other
	 * scenes scene coordinates.
	 */
	public boolean onSceneTouchEvent(TouchEvent touchEvent, float cameraX, float cameraY, float sceneX, float sceneY) {
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(touchEvent, cameraX, cameraY, sceneX, sceneY)) {
				return true;
			}
			if (childSceneModalTouch) {
				return false;
			}
		}
		float x = this instanceof CameraScene ? cameraX : sceneX;
		float y = this instanceof CameraScene ? cameraY : sceneY;
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			Entity area = (Entity) touchAreas.get(i);
			if (area.getParent() != null && area.contains(x, y)) {
				float[] local = area.toLocalSpace(x, y);
				if (onAreaTouch(area, touchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return sceneTouchListener != null && sceneTouchListener.a(this, touchEvent);
	}

	protected boolean onAreaTouch(Entity area, TouchEvent touchEvent, float localX, float localY) {
		return area.a(touchEvent, localX, localY);
	}
}
