// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.camera.hud;

/** HUD: the camera scene above the game scene. */
public class HUD extends org.andengine.entity.scene.CameraScene {
}
