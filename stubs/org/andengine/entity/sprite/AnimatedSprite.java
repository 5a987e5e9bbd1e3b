// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** AnimatedSprite: steps through tiles first..last, each shown for its duration in ms. */
public class AnimatedSprite extends Sprite {
	private long[] frameDurations;
	private int firstTile;
	private int frameCount;
	private boolean loop;
	private boolean animationRunning;
	private int currentFrame;
	private float frameElapsedMs;
	private int currentTileIndex;

	public AnimatedSprite(float x, float y, TiledTextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, region, vertexBufferObjectManager);
	}

	public void animate(long[] frameDurations, int firstTileIndex, int lastTileIndex, boolean loop) {
		if (frameDurations.length != lastTileIndex - firstTileIndex + 1) {
			throw new IllegalArgumentException("Frame durations do not match the tiles " + firstTileIndex + ".." + lastTileIndex);
		}
		this.frameDurations = frameDurations;
		this.firstTile = firstTileIndex;
		this.frameCount = frameDurations.length;
		this.loop = loop;
		this.currentFrame = 0;
		this.frameElapsedMs = 0;
		this.currentTileIndex = firstTileIndex;
		this.animationRunning = true;
	}

	public int getCurrentTileIndex() {
		return currentTileIndex;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		super.onUpdate(secondsElapsed);
		if (!animationRunning) {
			return;
		}
		frameElapsedMs += secondsElapsed * 1000;
		while (animationRunning && frameElapsedMs >= frameDurations[currentFrame]) {
			frameElapsedMs -= frameDurations[currentFrame];
			if (currentFrame + 1 < frameCount) {
				currentFrame++;
			} else if (loop) {
				currentFrame = 0;
			} else {
				animationRunning = false;
			}
			// In this stub the tile index is only recorded and nothing is drawn, unlike AndEngine,
			// where the new tile index changes which tile the sprite shows.
			currentTileIndex = firstTile + currentFrame;
		}
	}
}
