// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.background;

/** AutoParallaxBackground: scrolls by itself at a change per second. */
public class AutoParallaxBackground extends ParallaxBackground {
	/**
	 * Never read; AndEngine advances the parallax value by it each second.
	 */
	private float parallaxChangePerSecond;

	public AutoParallaxBackground(float red, float green, float blue, float parallaxChangePerSecond) {
		super(red, green, blue);
		this.parallaxChangePerSecond = parallaxChangePerSecond;
	}

	public void setParallaxChangePerSecond(float parallaxChangePerSecond) {
		this.parallaxChangePerSecond = parallaxChangePerSecond;
	}
}
