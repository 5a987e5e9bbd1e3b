// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.camera;

/** BoundCamera: while bounds are on, the view stays inside them. */
public class BoundCamera extends Camera {
	private boolean boundsEnabled;
	private float boundsXMin;
	private float boundsYMin;
	private float boundsXMax;
	private float boundsYMax;

	public BoundCamera(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public void setBounds(float xMin, float yMin, float xMax, float yMax) {
		this.boundsXMin = xMin;
		this.boundsYMin = yMin;
		this.boundsXMax = xMax;
		this.boundsYMax = yMax;
	}

	public void setBoundsEnabled(boolean boundsEnabled) {
		this.boundsEnabled = boundsEnabled;
	}

	@Override
	public void setCenter(float centerX, float centerY) {
		if (boundsEnabled) {
			// When the bounds are narrower than the view, this gives xMin + width / 2; AndEngine
			// uses the centre of the bounds instead.
			centerX = Math.max(boundsXMin + getWidth() / 2, Math.min(boundsXMax - getWidth() / 2, centerX));
			centerY = Math.max(boundsYMin + getHeight() / 2, Math.min(boundsYMax - getHeight() / 2, centerY));
		}
		super.setCenter(centerX, centerY);
	}
}
