/*
 * Builds and runs the game-over screen. createScene shows the top ad banner, then lays down the
 * background, the credits bar and the button menu. createMenu also advances a saved counter that
 * decides whether an interstitial ad appears. showResults must run afterwards, because it relies
 * on the preferences and credits text set up there. It adds this run's credits, updates stored
 * bests and daily quest progress in SharedPreferences, and starts engine timers that count the
 * on-screen numbers up, while onMenuItemClicked handles replay, menu, leaderboard and share
 * buttons.
 */
package com.valtano.SpaceRun.scene2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.valtano.SpaceRun.GameActivity;
import com.valtano.SpaceRun.R;
import com.valtano.SpaceRun.Timer;
import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class GameOverScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	/**
	 * Button IDs given to each SpriteMenuItem and matched against pMenuItem.getID() in
	 * onMenuItemClicked.
	 */
	private final int BUTTON_REPLAY = 0;
	private final int BUTTON_MENU = 1;
	private final int BUTTON_LEADERBOARD = 2;
	private final int BUTTON_SETTINGS = 3;
	private final int BUTTON_SHARE = 4;
	private final int BUTTON_SIGN_IN = 5;

	private MenuScene menu;

	private Text killsText;
	private Text scoreText;
	private Text distanceText;
	private Text creditsText;
	/**
	 * Credits and extra credits read at the start of showResults, before this run's earnings are
	 * saved; the credits timer displays them plus its running count.
	 */
	int credits;
	int extraCredits;

	/**
	 * Values currently on screen; the count-up timers raise them from zero toward the run's
	 * results.
	 */
	private int killsShown = 0;
	private int scoreShown = 0;
	private int distanceShown = 0;
	private int creditsShown = 0;
	/**
	 * Set when the kills count-up ends, so the kills timer registers the credits timer one time
	 * only.
	 */
	private boolean creditsCounting = false;
	/**
	 * This run's score, kept for the share message and the leaderboard submission.
	 */
	private int score;
	private SharedPreferences preferences;

	private GameActivity gameActivity;

	@Override
	public void createScene()
	{
		// Must be assigned before createMenu, which reads the ad counter from it.
		preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		gameActivity = ResourceManager.getInstance().activity;
		// Ad view calls are posted to the Android UI thread, and disposeScene hides the banner the same
		// way.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				gameActivity.showTopBanner();
			}
		});

		addBackground();
		// The credits HUD is built here so creditsText exists before showResults starts the
		// credits timer that writes into it.
		createCreditsHud();
		createMenu();
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().openMainMenu(engine);
	}

	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_GAMEOVER;
	}

	@Override
	public void disposeScene()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				gameActivity.hideTopBanner();
			}
		});
	}

	private void addBackground()
	{
		// Centred on the camera, since AndEngine positions sprites by their centre.
		Sprite gameOverBackground = new Sprite(camera.getWidth() / 2, camera.getHeight() / 2,
												 resourceManager.gameOverBackgroundRegion,
												 vertexBufferObjectManager)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera camera)
			{
				super.preDraw(pGLState, camera);
				// Dithering is enabled on each draw of the background, which softens colour
				// banding in the image.
				pGLState.enableDither();
			}
		};

		attachChild(gameOverBackground);
	}

	private void createMenu()
	{
		menu =  new MenuScene(camera);
		// Item positions below are offsets from this point, placing the four buttons in one row
		// 180 units beneath it at x offsets -270, -80, +80 and +270.
		menu.setPosition(400, 240);

		gameActivity = ResourceManager.getInstance().activity;
		// The counter cycles 0 -> 1 -> 2 -> 0; the interstitial is shown when it is 1
		int commercialCounter = preferences.getInt("CommercialShowCounter", 0);
		// Traced over three screens, stored 0 becomes 1, stored 1 shows the ad and becomes 2, and
		// stored 2 resets to 0, so the interstitial appears on every third game-over screen.
		if (commercialCounter == 1)
		{
			gameActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					gameActivity.showInterstitialAd();
				}
			});
			commercialCounter++;
			preferences.edit().putInt("CommercialShowCounter", commercialCounter).commit();
		}
		else
		{
			if (commercialCounter == 2)
			{
				preferences.edit().putInt("CommercialShowCounter", 0).commit();
				commercialCounter = 0;
			}
			else
			{
				commercialCounter++;
				preferences.edit().putInt("CommercialShowCounter", commercialCounter).commit();
			}

			preferences.edit().putInt("CommercialShowCounter", commercialCounter).commit();
		}

		// The decorator scales an item to 1.2 while it is selected and back to 1 otherwise.
		IMenuItem replayMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(BUTTON_REPLAY, resourceManager.replayRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem menuMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(BUTTON_MENU, resourceManager.gameOverMenuRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem leaderboardMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(BUTTON_LEADERBOARD, resourceManager.submitRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem shareMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(BUTTON_SHARE, resourceManager.shareRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem googlePlusMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(BUTTON_SIGN_IN, resourceManager.gameOverGooglePlusRegion, vertexBufferObjectManager), 1.1f, 1);

		menu.addMenuItem(replayMenuItem);
		menu.addMenuItem(menuMenuItem);
		menu.addMenuItem(leaderboardMenuItem);
		menu.addMenuItem(shareMenuItem);

		menu.buildAnimations();
		// Without a menu background, the game-over art underneath stays visible.
		menu.setBackgroundEnabled(false);

		replayMenuItem.setPosition(+270, -180);
		shareMenuItem.setPosition(+80, -180);
		menuMenuItem.setPosition(-80, -180);
		leaderboardMenuItem.setPosition(-270, -180);

		menu.setOnMenuItemClickListener(this);
		// As a child scene, the menu sits over this scene and receives its touches.
		setChildScene(menu);
	}

	public void showResults(final int kills, final int coins, final int score, final int distance, final int shots)
	{
		this.score = score;
		// Difficulty scales credit earnings and the product is truncated; difficulty 1.5 gives
		// (int)10.5 = 10.
		final int multiplier = (int)(7*preferences.getFloat("Difficulty", 1f));
		int maxKills = preferences.getInt("Kills", 0);
		int maxScore = preferences.getInt("Score", 0);
		int maxDistance = preferences.getInt("Distance", 0);
		credits = preferences.getInt("Credits", 0);
		extraCredits = preferences.getInt("ExtraCredits001", 0);
		// Coins are worth ten times a kill: 3 kills and 2 coins at multiplier 10 save 30 + 200 =
		// 230 extra credits, before any animation runs.
		preferences.edit().putInt("Credits", (credits + kills*multiplier + coins*multiplier*10)).commit();

		// Update results
		if (maxKills < kills)
		{
			// The local best is raised too, so the texts below show the new record.
			preferences.edit().putInt("Kills", kills).commit();
			maxKills = kills;
		}
		if (maxScore < score)
		{
			preferences.edit().putInt("Score", score).commit();
			maxScore = score;
		}
		if (maxDistance < distance)
		{
			preferences.edit().putInt("Distance", distance).commit();
			maxDistance = distance;
		}

		// Best values sit 280 units right of the current ones, on rows +55, -20 and -95 from the
		// camera centre; the digit string sets each Text's ten-character capacity.
		Text maxKillsText = new Text(camera.getWidth()/2 + 280, camera.getHeight()/2 + 55.f, ResourceManager.getInstance().mediumFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		maxKillsText.setText(maxKills + "");
		attachChild(maxKillsText);

		Text maxscoreText = new Text(camera.getWidth()/2 + 280, camera.getHeight()/2 - 20.f, ResourceManager.getInstance().mediumFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		maxscoreText.setText(maxScore + "");
		attachChild(maxscoreText);

		Text maxDistanceText = new Text(camera.getWidth()/2 + 280, camera.getHeight()/2 - 95.f, ResourceManager.getInstance().mediumFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		maxDistanceText.setText(maxDistance + "");
		attachChild(maxDistanceText);

		killsText = new Text(camera.getWidth()/2, camera.getHeight()/2 + 55.f, ResourceManager.getInstance().mediumFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		killsText.setText("0");
		attachChild(killsText);

		scoreText = new Text(camera.getWidth()/2, camera.getHeight()/2 - 20.f, ResourceManager.getInstance().mediumFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		scoreText.setText("0");
		attachChild(scoreText);

		distanceText = new Text(camera.getWidth()/2, camera.getHeight()/2 - 95.f, ResourceManager.getInstance().mediumFont, "0123456789", new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		distanceText.setText("0");
		attachChild(distanceText);

		// One timer fires every 0.005 seconds and advances all three counters in the same tick:
		// kills by 1, score by 50 and distance by 500.
		final Timer killsTimer = new Timer(0.005f, new Timer.TimerCallback()
		{
			@Override
			public void onTick()
			{
				if (killsShown < kills)
				{
					killsShown++;
					killsText.setText(killsShown + "");
					ResourceManager.getInstance().addScoreSound.play();
				}
				else if (!creditsCounting)
				{
					// Reached once the count has caught up, immediately for a zero-kill run, which
					// starts the credits count at once.
					killsShown = kills;
					killsText.setText(killsShown + "");

					// The credits count-up starts, once, when the kills count has finished.
					creditsCounting = true;
					// Credits rise by one every 0.1 seconds up to this run's earnings, so 230
					// earned takes about 23 seconds.
					final Timer creditsTimer = new Timer(0.1f, new Timer.TimerCallback()
					{
						@Override
						public void onTick()
						{
							if (creditsShown < kills*multiplier + coins*multiplier*10)
							{
								creditsShown++;
								creditsText.setText(extraCredits + credits + creditsShown + "cr.");
								ResourceManager.getInstance().addScoreSound.play();
							}
						}
					});
					engine.registerUpdateHandler(creditsTimer);
				}

				if (scoreShown < score)
				{
					// Score climbs 50 per tick; the else branch sets the exact value once it is
					// reached or passed.
					scoreShown += 50;
					scoreText.setText(scoreShown + "");
					ResourceManager.getInstance().addScoreSound.play();
				}
				else
				{
					scoreShown = score;
					scoreText.setText(scoreShown + "");
				}

				if (distanceShown < distance)
				{
					// Distance uses the same pattern with steps of 500.
					distanceShown += 500;
					distanceText.setText(distanceShown + "");
					ResourceManager.getInstance().addScoreSound.play();
				}
				else
				{
					distanceShown = distance;
					distanceText.setText(distanceShown + "");
				}
			}
		});
		engine.registerUpdateHandler(killsTimer);

		// Quest progress adds up across runs until the active quest reaches its target; with no
		// saved values it starts at quest 1 with zero progress.
		int questNum = preferences.getInt("CurrentQuest", 1);
		int curProgress = preferences.getInt("CurrentQuestProgress", 0);
		int questCompleted = preferences.getInt("QuestCompleted", 0);

		// After a quest is marked completed, later runs record no further progress here.
		if (questCompleted == 0)
		{
			Calendar c = Calendar.getInstance();
			int dayOfYear = c.get(Calendar.DAY_OF_YEAR);

			if (questNum == 1)
			{
					// Quest 1 counts kills toward 80 and caps progress at the target, storing the
					// completed flag and today's day of the year; 70 stored plus 15 kills gives
					// 85, saved as 80.
					curProgress = curProgress + kills;
					if (curProgress >= 80)
					{
						curProgress = 80;
						preferences.edit().putInt("QuestCompleted", 1).commit();
						preferences.edit().putInt("DAY_OF_YEAR", dayOfYear).commit();
					}
			}
			else if (questNum == 2)
			{
				// Quest 2 counts coins toward 6, quest 3 distance toward 100000 and quest 4 shots
				// toward 100, each capped the same way.
				curProgress = curProgress + coins;
				if (curProgress >= 6)
				{
					curProgress = 6;
					preferences.edit().putInt("QuestCompleted", 1).commit();
					preferences.edit().putInt("DAY_OF_YEAR", dayOfYear).commit();
				}
			}
			else if (questNum == 3)
			{
				curProgress = curProgress + distance;
				if (curProgress >= 100000)
				{
					curProgress = 100000;
					preferences.edit().putInt("QuestCompleted", 1).commit();
					preferences.edit().putInt("DAY_OF_YEAR", dayOfYear).commit();
				}
			}
			else if (questNum == 4)
			{
				curProgress = curProgress + shots;
				if (curProgress >= 100)
				{
					curProgress = 100;
					preferences.edit().putInt("QuestCompleted", 1).commit();
					preferences.edit().putInt("DAY_OF_YEAR", dayOfYear).commit();
				}
			}
			// Written for every quest number, so an unlisted number just stores the progress
			// unchanged.
			preferences.edit().putInt("CurrentQuestProgress", curProgress).commit();
		}
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{
		// Returning true marks the click as handled by this scene.
		switch (pMenuItem.getID())
		{
			case BUTTON_REPLAY:
				ResourceManager.getInstance().buttonSound.play();
				SceneManager.getInstance().replayGame(engine);
				return true;

			case BUTTON_MENU:
				ResourceManager.getInstance().buttonSound.play();
				
				// This local variable hides the field but opens the same preferences file.
				SharedPreferences preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				// Dont_rate_again defaults to 0, so until it is set the rate scene is opened
				// around the main-menu call.
				if (preferences.getInt("Dont_rate_again", 0) == 0)
				{
					SceneManager.getInstance().openRateMe(engine);
					SceneManager.getInstance().openMainMenu(engine);
					SceneManager.getInstance().openRateMe(engine);
				}
				else
				{
					SceneManager.getInstance().openMainMenu(engine);
				}
				return true;

			case BUTTON_LEADERBOARD:
				ResourceManager.getInstance().buttonSound.play();
				preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				float difficulty = preferences.getFloat("Difficulty", 1f);
				String leaderboard = null;
				// Difficulty is a float, so it is matched within 0.1 of each level: 1.0, 1.5, 2.0
				// or 2.5; any other value leaves leaderboard null.
				if (Math.abs(difficulty - 1.0f) < 0.1)
				{
					leaderboard = activity.getString(R.string.leaderboard_top_Normal);
				}
				else if (Math.abs(difficulty - 1.5f) < 0.1)
				{
					leaderboard = activity.getString(R.string.leaderboard_top_Hard);
				}
				else if (Math.abs(difficulty - 2.0f) < 0.1)
				{
					leaderboard = activity.getString(R.string.leaderboard_top_Expert);
				}
				else if (Math.abs(difficulty - 2.5f) < 0.1)
				{
					leaderboard = activity.getString(R.string.leaderboard_top_Master);
				}
				
				ResourceManager.getInstance().submitAndShowLeaderboard(score, leaderboard);
				return true;
				
			case BUTTON_SHARE:
				ResourceManager.getInstance().buttonSound.play();
				shareScore();
				return true;

			case BUTTON_SIGN_IN:
				ResourceManager.getInstance().buttonSound.play();
				ResourceManager.getInstance().toggleSignIn();
				return false;

			default:
				return false;
		}
	}
	
	/**
	 * Offers the score only to installed apps that accept plain-text sends and whose package or
	 * activity name contains facebook, twitter or vk, ignoring case.
	 */
	public void shareScore()
	{
		PackageManager pm = activity.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);         
		sendIntent.setType("text/plain");

		List<Intent> targetShareIntents=new ArrayList<Intent>();
		// Flag 0 asks for every matching activity; an empty list means nothing is started.
		List<ResolveInfo> resInfos = pm.queryIntentActivities(sendIntent, 0);
		if(!resInfos.isEmpty())
		{
			for(ResolveInfo resInfo : resInfos)
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				if (resInfo.activityInfo.packageName.toLowerCase().contains("facebook") || resInfo.activityInfo.name.toLowerCase().contains("facebook") ||
					resInfo.activityInfo.packageName.toLowerCase().contains("twitter") || resInfo.activityInfo.name.toLowerCase().contains("twitter") ||
					resInfo.activityInfo.packageName.toLowerCase().contains("vk") || resInfo.activityInfo.name.toLowerCase().contains("vk"))
				{
					// The message carries the score, the app name and a Play Store link built from
					// this package name.
					String text = "Hey, I got " + score + " high score on \"" + activity.getResources().getString(R.string.app_name) + "\". Can you beat it?" + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
					intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
					// Setting the package makes each intent open that app alone.
					intent.setPackage(resInfo.activityInfo.packageName);
					targetShareIntents.add(intent);
				}
			}
			if(!targetShareIntents.isEmpty()){
				// The first kept intent becomes the chooser's main target and the rest go in as
				// extra initial choices; with no matches no chooser opens.
				Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
				activity.startActivity(chooserIntent);
			}
		}
	}

	private void createCreditsHud()
	{
		// Places the bar so its top-right corner meets the top-right of an 800 by 480 screen,
		// since positions are centres.
		Sprite barSprite = new Sprite(800 - ResourceManager.getInstance().creditsBarRegion.getWidth()/2,
												 480 - ResourceManager.getInstance().creditsBarRegion.getHeight()/2,
												 ResourceManager.getInstance().creditsBarRegion,
												 vertexBufferObjectManager);
		attachChild(barSprite);

		SharedPreferences preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		int storedCredits = preferences.getInt("Credits", 0);
		// Right-aligned text with a thirteen-character capacity from the placeholder; it shows the
		// stored credits until the credits timer overwrites it.
		creditsText = new Text(750, 460, resourceManager.smallFont, "0123456789cr.", new TextOptions(HorizontalAlign.RIGHT), vertexBufferObjectManager);
		creditsText.setText(storedCredits + "cr.");
		attachChild(creditsText);
	}
}
