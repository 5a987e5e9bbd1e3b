// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c.a;

import java.util.ArrayList;
import java.util.List;

/** ParallaxBackground: layers that scroll at their own factor. */
public class d extends org.andengine.entity.scene.background.Background {
	/** ParallaxEntity: a layer and its scroll factor. */
	public static class a {
		private final float parallaxFactor;
		private final org.andengine.c.e.d entity;

		public a(float parallaxFactor, org.andengine.c.e.d entity) {
			this.parallaxFactor = parallaxFactor;
			this.entity = entity;
		}
	}

	private final List<a> parallaxEntities = new ArrayList<a>();

	public d(float red, float green, float blue) {
		super(red, green, blue);
	}

	public void a(a parallaxEntity) {
		parallaxEntities.add(parallaxEntity);
	}
}
