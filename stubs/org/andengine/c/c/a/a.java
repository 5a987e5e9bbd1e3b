// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c.a;

/** AutoParallaxBackground: scrolls by itself at a change per second. */
public class a extends d {
	private float parallaxChangePerSecond;

	public a(float red, float green, float blue, float parallaxChangePerSecond) {
		super(red, green, blue);
		this.parallaxChangePerSecond = parallaxChangePerSecond;
	}

	public void a(float parallaxChangePerSecond) {
		this.parallaxChangePerSecond = parallaxChangePerSecond;
	}
}
