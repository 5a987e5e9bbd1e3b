/*
 * Provides the pause overlay for a game scene: a CameraScene that holds a centred pause image and,
 * once addStats runs, the kills, score and distance values. show attaches the overlay to the given
 * game scene and stops the engine, and hide removes it and starts the engine again. createScene
 * must run before show or addStats, because both use the layer it builds. showExitDialog asks for
 * confirmation and, on Yes, moves to the game-over scene with the run's values.
 */
package com.valtano.SpaceRun.scene2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.adt.align.HorizontalAlign;

public class PauseScene extends BaseScene {
	
	CameraScene layer;
	float scale = 1.0f;
	boolean paused = true;
	
	@Override
	public void createScene() {
		layer = new CameraScene(camera);
		// The pause image is centred on the camera whatever its size, by halving the camera's
		// width and height.
		final int centerX = (int) (camera.getWidth()/ 2.0f);
		final int centerY = (int) (camera.getHeight()/ 2.0f);
        final Sprite pauseSprite = new Sprite(centerX, centerY,
                ResourceManager.getInstance().pauseRegion, vertexBufferObjectManager);
		layer.attachChild(pauseSprite);
		
		layer.setBackgroundEnabled(false);
		
	}

	public void show(GameScene gameScene) {
		// The flags make the overlay modal for updates and touches but not for drawing, so the
		// game scene stays drawn underneath; stopping the engine then halts updates while the game
		// is paused.
		gameScene.setChildScene(layer, false, true, true);
		engine.stop();
	}

	public void hide(GameScene gameScene) {
		gameScene.clearChildScene();
		engine.start();
	}
	
	public void addStats(final int kills, final int score, final int distance)
	{
		// The ten-digit placeholder sizes the text's buffer at ten characters, which is enough for
		// any non-negative int, and setText then replaces it with the real value. All three values
		// sit 90 units right of centre and 45 apart vertically, at +35, -10 and -55.
		final Text killsText = new Text(camera.getWidth() / 2.0f + 90, camera.getHeight() / 2.0f + 35, ResourceManager.getInstance().headerFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		killsText.setText(kills + "");
		layer.attachChild(killsText);
		
		final Text scoreText = new Text(camera.getWidth() / 2.0f + 90, camera.getHeight() / 2.0f - 10, ResourceManager.getInstance().headerFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		scoreText.setText(score + "");
		layer.attachChild(scoreText);
		
		final Text distanceText = new Text(camera.getWidth() / 2.0f + 90, camera.getHeight() / 2.0f - 55, ResourceManager.getInstance().headerFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		distanceText.setText(distance + "");
		layer.attachChild(distanceText);
	}
	
	public void showExitDialog(final int kills, final int coins, final int score, final int distance, final int shots) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to exit?")
               .setTitle("Exit?")
               .setCancelable(false)
               .setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                    	   		// Restarts the engine that show stopped and clears this scene's
                    	   		// update handlers before switching to the game-over scene.
                    	   		engine.start();
                    	   		clearUpdateHandlers();
                               // The five values go to openGameOver unchanged and in the same order.
                               SceneManager.getInstance().openGameOver(engine,kills, coins, score, distance, shots);
                           }
                       }
                       )
               .setNegativeButton("No",
                	new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {

                           }
                       }
               );
        AlertDialog alert = builder.create();
        alert.show();
	
	}
	
	/**
	 * Left empty, so the back key has no effect while this scene handles it.
	 */
	@Override
	public void onBackKeyPressed() {
		
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_PAUSE;
	}

	@Override
	public void disposeScene() {
		
	}
	

}
