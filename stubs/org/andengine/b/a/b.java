// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b.a;

/** Camera: a width x height view centred on a point, chasing an entity and holding the HUD. */
public class b {
	private final float width;
	private final float height;
	private float centerX;
	private float centerY;
	private org.andengine.c.b_2 chaseEntity;
	private org.andengine.b.a.a.a hud;

	public b(float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
		this.centerX = x + width / 2;
		this.centerY = y + height / 2;
	}

	public float g() {
		return width;
	}

	public float h() {
		return height;
	}

	public float k() {
		return centerX;
	}

	public float l() {
		return centerY;
	}

	public void a(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void a(org.andengine.c.b_2 chaseEntity) {
		this.chaseEntity = chaseEntity;
	}

	public void a(org.andengine.b.a.a.a hud) {
		this.hud = hud;
	}

	public org.andengine.b.a.a.a getHUD() {
		return hud;
	}

	/** Per-frame update: centres on the chased entity. */
	public void b(float secondsElapsed) {
		if (chaseEntity != null) {
			float[] bounds = ((org.andengine.entity.Entity) chaseEntity).sceneBounds();
			a((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2);
		}
	}
}
