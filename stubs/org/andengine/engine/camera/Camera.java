// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/** Camera: a width x height view centred on a point, chasing an entity and holding the HUD. */
public class Camera {
	private final float width;
	private final float height;
	private float centerX;
	private float centerY;
	private IEntity chaseEntity;
	private HUD hud;

	public Camera(float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
		this.centerX = x + width / 2;
		this.centerY = y + height / 2;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void setChaseEntity(IEntity chaseEntity) {
		this.chaseEntity = chaseEntity;
	}

	public void setHUD(HUD hud) {
		this.hud = hud;
	}

	public HUD getHUD() {
		return hud;
	}

	/** Per-frame update: centres on the chased entity. */
	public void onUpdate(float secondsElapsed) {
		// The HUD is not updated here, because Engine.tick does that; AndEngine's Camera.onUpdate
		// updates its HUD itself.
		if (chaseEntity != null) {
			float[] bounds = ((org.andengine.entity.Entity) chaseEntity).sceneBounds();
			setCenter((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2);
		}
	}
}
