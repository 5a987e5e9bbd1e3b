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

/**
 * Pause overlay drawn on its own CameraScene layer over a GameScene.
 */
public class PauseScene extends BaseScene {
	
	CameraScene layer;
	float scale = 1.0f;
	boolean paused = true;
	
	@Override
	public void initScene() {
		layer = new CameraScene(engine);
		// The int cast truncates: a width of 801 gives centerX 400.
		final int centerX = (int) (engine.getWidth()/ 2.0f);
		final int centerY = (int) (engine.getHeight()/ 2.0f);
        final Sprite pauseSprite = new Sprite(centerX, centerY,
                ResourceManager.getInstance().pauseRegion, vertexBufferObjectManager);
		layer.attachChild(pauseSprite);
		
		layer.setBackgroundEnabled(false);
		
	}

	public void openChildScene(GameScene gameScene) {
		gameScene.setChildScene(layer, false, true, true);
		scene.stop();
	}

	public void closeChildScene(GameScene gameScene) {
		gameScene.clearChildScene();
		scene.start();
	}
	
	public void showNumbers(final int first, final int second, final int third)
	{
		// The "0123456789" placeholder fixes each Text's capacity at 10 characters. A value
		// needing more, such as Integer.MIN_VALUE (11), will not fit. Each call adds three new
		// Text objects, so repeated calls stack them.
		final Text scoreTxt = new Text(engine.getWidth() / 2.0f + 90, engine.getHeight() / 2.0f + 35, ResourceManager.getInstance().headerFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		scoreTxt.setText(first + "");
		layer.attachChild(scoreTxt);
		
		// Rows are 45 units apart at +35, -10 and -55 from the vertical center, all 90 right of
		// center.
		final Text healthTxt = new Text(engine.getWidth() / 2.0f + 90, engine.getHeight() / 2.0f - 10, ResourceManager.getInstance().headerFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		healthTxt.setText(second + "");
		layer.attachChild(healthTxt);
		
		final Text weaponTxt = new Text(engine.getWidth() / 2.0f + 90, engine.getHeight() / 2.0f - 55, ResourceManager.getInstance().headerFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		weaponTxt.setText(third + "");
		layer.attachChild(weaponTxt);
	}
	
	public void confirmSceneChange(final int first, final int second, final int third, final int fourth, final int fifth) {
        // Unlike MainMenuScene, this builds the dialog on the calling thread, so the caller must
        // be on the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to exit?")
               .setTitle("Exit?")
               .setCancelable(false)
               .setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                    	   		scene.start();
                    	   		clearUpdateHandlers();
                               // The five values go to startGame unchanged and in the same order.
                               SceneManager.getInstance().startGame(scene,first, second, third, fourth, fifth);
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
	 * Back does nothing while paused.
	 */
	@Override
	public void onEnter() {
		
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_PAUSE;
	}

	@Override
	public void onExit() {
		
	}
	

}
