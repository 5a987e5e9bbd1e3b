// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b.a;

/** BoundCamera: while bounds are on, the view stays inside them. */
public class a_2 extends org.andengine.engine.camera.Camera {
	private boolean boundsEnabled;
	private float boundsXMin;
	private float boundsYMin;
	private float boundsXMax;
	private float boundsYMax;

	public a_2(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public void a(float xMin, float yMin, float xMax, float yMax) {
		this.boundsXMin = xMin;
		this.boundsYMin = yMin;
		this.boundsXMax = xMax;
		this.boundsYMax = yMax;
	}

	public void a(boolean boundsEnabled) {
		this.boundsEnabled = boundsEnabled;
	}

	@Override
	public void a(float centerX, float centerY) {
		if (boundsEnabled) {
			centerX = Math.max(boundsXMin + g() / 2, Math.min(boundsXMax - g() / 2, centerX));
			centerY = Math.max(boundsYMin + h() / 2, Math.min(boundsYMax - h() / 2, centerY));
		}
		super.a(centerX, centerY);
	}
}
