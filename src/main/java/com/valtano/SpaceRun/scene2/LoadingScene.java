package com.valtano.SpaceRun.scene2;

import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

public class LoadingScene extends BaseScene
{
	@Override
	public void createScene()
	{
		// Loading screen
		setBackground(new Background(Color.BLACK));
		attachChild(new Text(400, 240, resourceManager.titleFont, "Loading...", vertexBufferObjectManager));
	}

	/**
	 * The screen is only static text: back does nothing and there is nothing to dispose.
	 */
	@Override
	public void onBackKeyPressed()
	{
	}

	@Override
	public void disposeScene()
	{
	}

	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_LOADING;
	}
}
