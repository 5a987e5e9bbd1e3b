// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * Scene: an entity with update handlers, touch areas, a touch listener, a background and a child
 * scene drawn, updated and touched above it.
 */
public class Scene extends Entity {
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener sceneTouchListener;
	private Scene childScene;
	private boolean childSceneModalUpdate;
	private boolean childSceneModalTouch;
	private Background background;
	private boolean backgroundEnabled = true;

	public void setChildScene(Scene childScene) {
		setChildScene(childScene, false, false, false);
	}

	public void setChildScene(Scene childScene, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
		// The child is not given this scene as its parent scene, which AndEngine's setChildScene
		// also does.
		this.childScene = childScene;
		this.childSceneModalUpdate = modalUpdate;
		this.childSceneModalTouch = modalTouch;
	}

	public Scene getChildScene() {
		return childScene;
	}

	public void clearChildScene() {
		childScene = null;
	}

	public void setBackgroundEnabled(boolean backgroundEnabled) {
		this.backgroundEnabled = backgroundEnabled;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}

	/** Drops the scene's own update handlers. */
	public void clearUpdateHandlers() {
		updateHandlers.clear();
	}

	public void registerTouchArea(ITouchArea touchArea) {
		touchAreas.add(touchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener sceneTouchListener) {
		this.sceneTouchListener = sceneTouchListener;
	}

	/** Handlers in registration order (one that removes itself is safe), then the entity, then the child scene. */
	@Override
	public void onUpdate(float secondsElapsed) {
		if (childScene == null || !childSceneModalUpdate) {
			for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers)) {
				if (updateHandlers.contains(updateHandler)) {
					updateHandler.onUpdate(secondsElapsed);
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
			// Detached areas are skipped here; AndEngine's scene tests every registered area,
			// whether or not it is attached.
			if (area.getParent() != null && area.contains(x, y)) {
				float[] local = area.toLocalSpace(x, y);
				if (onAreaTouch(area, touchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return sceneTouchListener != null && sceneTouchListener.onSceneTouchEvent(this, touchEvent);
	}

	protected boolean onAreaTouch(Entity area, TouchEvent touchEvent, float localX, float localY) {
		return area.onAreaTouched(touchEvent, localX, localY);
	}
}
