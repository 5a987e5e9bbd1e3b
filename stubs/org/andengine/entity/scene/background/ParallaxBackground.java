// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.background;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;

/** ParallaxBackground: layers that scroll at their own factor. */
public class ParallaxBackground extends Background {
	/** ParallaxEntity: a layer and its scroll factor. */
	public static class ParallaxEntity {
		private final float parallaxFactor;
		private final Sprite entity;

		public ParallaxEntity(float parallaxFactor, Sprite entity) {
			this.parallaxFactor = parallaxFactor;
			this.entity = entity;
		}
	}

	/**
	 * Only collected; AndEngine draws each layer shifted by the parallax value times its factor.
	 */
	private final List<ParallaxBackground.ParallaxEntity> parallaxEntities = new ArrayList<ParallaxBackground.ParallaxEntity>();

	public ParallaxBackground(float red, float green, float blue) {
		super(red, green, blue);
	}

	public void attachParallaxEntity(ParallaxBackground.ParallaxEntity parallaxEntity) {
		parallaxEntities.add(parallaxEntity);
	}
}
