// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b.a.a;

/** HUD: the camera scene above the game scene. */
public class a extends org.andengine.entity.scene.CameraScene {
}
