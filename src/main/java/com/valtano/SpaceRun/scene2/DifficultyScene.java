/*
 * Offers a menu of four difficulty levels. Picking one stores a multiplier as the float
 * "Difficulty" in the private "MyPrefs" preferences and opens the tutorial, while the back button
 * or back key returns to the main menu. createScene loads the preferences before building the
 * menu, since the click handler writes through them. The stored values rise in steps of 0.5: 1 for
 * normal, 1.5 hard, 2 expert and 2.5 master.
 */
package com.valtano.SpaceRun.scene2;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class DifficultyScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
    //----------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------
    private final int level0 = 0;
    private final int level1 = 1;
    private final int level2 = 2;
    private final int level3 = 3;
    private final int level4 = 4;
    private final int backId = 5;

    //----------------------------------------------------
    // VARIABLES
    //----------------------------------------------------
    private MenuScene menu;
    private SharedPreferences prefs;

    @Override
    public void createScene() {
        // Loaded first because onMenuItemClicked writes the chosen difficulty through it.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        createBackground();
        createMenu();
    }

    @Override
    public void onBackKeyPressed() {
        // Same destination as the back menu item.
        SceneManager.getInstance().openMainMenu(engine);
    }

    @Override
    public SceneType getSceneType() {
        return SceneType.SCENE_DIFFICULTY;
    }

    @Override
    public void disposeScene() {

    }

    private void createBackground() {
        // Centred on the camera so the image fills the view; the preDraw override turns on
        // dithering before the sprite draws, which smooths colour banding.
        Sprite background = new Sprite(camera.getWidth() / 2, camera.getHeight() / 2, resourceManager.difficultyBackgroundRegion, vertexBufferObjectManager) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        attachChild(background);
    }

    private void createMenu() {
        menu = new MenuScene(camera);
        menu.setPosition(400, 240);

        IMenuItem backButton = new ScaleMenuItemDecorator(new SpriteMenuItem(backId, resourceManager.backButtonRegion, vertexBufferObjectManager), 1.2f, 1);
        IMenuItem normalButton = new ScaleMenuItemDecorator(new SpriteMenuItem(level1, resourceManager.normalDifficultyRegion, vertexBufferObjectManager), 1.2f, 1);
        IMenuItem hardButton = new ScaleMenuItemDecorator(new SpriteMenuItem(level2, resourceManager.hardDifficultyRegion, vertexBufferObjectManager), 1.2f, 1);
        IMenuItem expertButton = new ScaleMenuItemDecorator(new SpriteMenuItem(level3, resourceManager.expertDifficultyRegion, vertexBufferObjectManager), 1.2f, 1);
        IMenuItem masterButton = new ScaleMenuItemDecorator(new SpriteMenuItem(level4, resourceManager.masterDifficultyRegion, vertexBufferObjectManager), 1.2f, 1);

        menu.addMenuItem(backButton);
        menu.addMenuItem(normalButton);
        menu.addMenuItem(hardButton);
        menu.addMenuItem(expertButton);
        menu.addMenuItem(masterButton);

        menu.buildAnimations();
        menu.setBackgroundEnabled(false);

        // Coordinates are relative to the menu centre at (400, 240) and are applied after
        // buildAnimations has laid the items out, so they stick. The four levels form a column at
        // x = -140, roughly 67 units apart, with the easiest at the top.
        backButton.setPosition(-350, -200);
        normalButton.setPosition(-140,100);
        hardButton.setPosition(-140, 33);
        expertButton.setPosition(-140, -33);
        masterButton.setPosition(-140, -100);

        menu.setOnMenuItemClickListener(this);
        setChildScene(menu);
    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        // Each level ID commits its multiplier synchronously before switching scenes, so the
        // tutorial and later scenes read the new value. An ID not handled here returns false,
        // leaving the click unhandled.
        switch (pMenuItem.getID()) {
            case level1:
                ResourceManager.getInstance().buttonSound.play();
                prefs.edit().putFloat("Difficulty", 1f).commit();
                SceneManager.getInstance().openTutorial(engine);
                return true;
            case level2:
                ResourceManager.getInstance().buttonSound.play();
                prefs.edit().putFloat("Difficulty", 1.5f).commit();
                SceneManager.getInstance().openTutorial(engine);
                return true;
            case level3:
                ResourceManager.getInstance().buttonSound.play();
                prefs.edit().putFloat("Difficulty", 2f).commit();
                SceneManager.getInstance().openTutorial(engine);
                return true;
            case level4:
                ResourceManager.getInstance().buttonSound.play();
                prefs.edit().putFloat("Difficulty", 2.5f).commit();
                SceneManager.getInstance().openTutorial(engine);
                return true;
            case backId:
                ResourceManager.getInstance().buttonSound.play();
                SceneManager.getInstance().openMainMenu(engine);
                return true;
            default:
                return false;
        }
    }
}
