/*
 * Builds the main menu: a dithered background, a centred menu of six image buttons plus an
 * optional sign-in button, and two free sprites for an update notice and daily quests. Menu clicks
 * are routed by item ID through onMenuItemClicked, either to scene changes in SceneManager or to
 * Android dialogs, and every dialog is raised through runOnUiThread. Repeating timers registered
 * on the engine poll the sign-in state and animate the two sprites, and the two pulse timers read
 * and write the same pulseAmount and pulseGrowing fields. createScene must load prefs before
 * createMenu runs, because createMenu reads the update flag from them.
 */
package com.valtano.SpaceRun.scene2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.valtano.SpaceRun.GameActivity;
import com.valtano.SpaceRun.R;
import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;
import com.startapp.android.publish.StartAppAd;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	
	private MenuScene menu;
	private StartAppAd startAppAd = new StartAppAd(activity);
	/**
	 * These IDs are matched in onMenuItemClicked and must stay distinct.
	 */
	private final int BUTTON_PLAY = 0;
	private final int BUTTON_UPGRADES = 1;
	private final int BUTTON_OPTIONS = 2;
	private final int BUTTON_HELP = 3;
	private final int BUTTON_RATE = 4;
	private final int BUTTON_EXIT = 5;
	private final int BUTTON_SIGN_IN = 6;
	/**
	 * Both sprites are used inside their own touch and timer callbacks, so they are kept as
	 * fields; updateButton stays null whenever the update notice is not shown.
	 */
	private Sprite dailyQuestsButton;
	private SharedPreferences prefs;
	private Sprite updateButton;
	/**
	 * pulseAmount is the offset subtracted from 1.2 to get a sprite's scale, and pulseGrowing is
	 * its direction; both pulse timers in createMenu read and write these two fields.
	 */
	private float pulseAmount = 0f;
	private boolean pulseGrowing = true;

	@Override
	public void createScene() {
		// Loaded first because createMenu reads the update flag from it; the options and rate
		// scenes use the same "MyPrefs" file.
		prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		createBackground();
		createMenu();
		
	}

	@Override
	public void onBackKeyPressed() {
		showExitDialog();	
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene menuScene, IMenuItem item,
			float x, float y) {
		// Dispatch uses the integer IDs given to each SpriteMenuItem in createMenu, and each
		// handled case plays the click sound before acting. Sign-in returns false, which is the
		// same value an unknown ID gets.
		switch(item.getID()) {
		
		case BUTTON_PLAY:
			ResourceManager.getInstance().buttonSound.play();
			SceneManager.getInstance().openDifficulty(engine);
			return true;

		case BUTTON_OPTIONS:
			ResourceManager.getInstance().buttonSound.play();
			SceneManager.getInstance().openOptions(engine);
			return true;
		case BUTTON_UPGRADES:
			ResourceManager.getInstance().buttonSound.play();
			SceneManager.getInstance().openUpgrades(engine);
			return true;
			
		case BUTTON_HELP:
			ResourceManager.getInstance().buttonSound.play();
			showHelpDialog();
			return true;
			
			
		case BUTTON_RATE:
			ResourceManager.getInstance().buttonSound.play();
			showRateDialog();
			return true;
			
		case BUTTON_EXIT:
			ResourceManager.getInstance().buttonSound.play();
			showExitDialog();
			return true;
			
		case BUTTON_SIGN_IN:
			ResourceManager.getInstance().buttonSound.play();
			ResourceManager.getInstance().toggleSignIn();

			return false;
			
			
		default:
			return false;
		}
	}

	private void createBackground() {
		attachChild(new Sprite(400,240,resourceManager.mainScreenBackgroundRegion,vertexBufferObjectManager){
			@Override
			protected void preDraw(GLState pGLState,
					Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is switched on just before this sprite draws, which reduces colour
				// banding in the background image.
				pGLState.enableDither();
			}
		});
	}
	
	private void createMenu() {
		
		// Menu items are placed relative to the menu scene, which is moved to (400, 240), the same
		// point the background is centred on.
		menu = new MenuScene(camera);
		menu.setPosition(400,240);
		// While an item is selected the decorator scales it to 1.2, and back to 1 otherwise; the
		// sign-in item uses a smaller 1.1.
		final IMenuItem playButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_PLAY, resourceManager.playButtonRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem optionsButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_OPTIONS, resourceManager.optionsButtonRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem upgradesButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_UPGRADES, resourceManager.upgradesButtonRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem contactButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_HELP, resourceManager.contactButtonRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem rateButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_RATE, resourceManager.rateButtonRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem exitButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_EXIT, resourceManager.exitButtonRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem logInButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_SIGN_IN, resourceManager.mainMenuGooglePlusRegion, vertexBufferObjectManager),1.1f,1);
		menu.addMenuItem(playButton);
		menu.addMenuItem(upgradesButton);
		menu.addMenuItem(optionsButton);
		menu.addMenuItem(contactButton);
		menu.addMenuItem(rateButton);
		menu.addMenuItem(exitButton);
		// The sign-in button is added only if the player is not signed in when the menu is built;
		// if sign-in succeeds later, the timer below removes it.
		if(!ResourceManager.getInstance().activity.gameHelper.isSignedIn()){
			menu.addMenuItem(logInButton);
			engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

				@Override
	            public void onTimePassed(TimerHandler pTimerHandler) {
	            	// reset() zeroes the elapsed time, so the callback fires again about every 0.1
	            	// s until it unregisters its own handler after sign-in.
	            	pTimerHandler.reset();
	            		// Remove the sign-in button once signed in
	            		if (ResourceManager.getInstance().activity.gameHelper.isSignedIn()) {
	        		        menu.detachChild(logInButton);
	            			engine.unregisterUpdateHandler(pTimerHandler);
	            		}
	            }
				}));
		}
		// The update sprite appears only while the int under "RetardedBird" is 0 or missing.
		// The update dialog's download button writes 1 there.
		if(prefs.getInt("RetardedBird", 0) == 0){
			// Coordinates are relative to the menu centre, so (-350, 192) places the notice near
			// the left edge in the upper part of the screen.
			updateButton = new Sprite(-350, 192,
					ResourceManager.getInstance().updateButtonRegion, vertexBufferObjectManager){
	
							@Override
							public boolean onAreaTouched(
									TouchEvent touchEvent,
									float x, float y) {
						// A press enlarges the sprite and plays the sound, and a release restores
						// it and opens the update dialog. A cancelled touch only restores it, and
						// returning true consumes every touch on the sprite.
						if(touchEvent.isActionDown()) {
							ResourceManager.getInstance().buttonSound.play();
							updateButton.setScale(1.2f);
						}
						if(touchEvent.isActionUp()) {
							updateButton.setScale(1.0f);
							showUpdateDialog();
						}
		                if (touchEvent.isActionCancel()) {
		                	updateButton.setScale(1.0f);
		                }
						return true;
					}
				};
				// Pulses the button scale between 1.2 and about 0.9
				engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

					@Override
		            public void onTimePassed(TimerHandler pTimerHandler) {
		            	// Because reset() allows at most one callback per engine update,
		            	// successive ticks are at least 0.1 s apart rather than exactly 0.1 s.
		            	pTimerHandler.reset();
		            	// Steps of 0.03 every 0.1 s take about 10 ticks from 0 to
		            	// 0.3 and 10 back. Float drift makes the turn happen near 0.3, not exactly
		            	// at it, and the value can dip to about -0.03, giving a scale of about
		            	// 1.23.
		            	if(pulseAmount < 0.3f && pulseAmount >= 0 && pulseGrowing){
		            		pulseAmount += 0.03f;
		            	}else if(pulseAmount >= 0.3f){
		            		pulseGrowing = false;
		            		pulseAmount -= 0.03f;
		            	}else if(pulseAmount >= 0 && !pulseGrowing){
		            		pulseAmount -= 0.03f;
		            	}else{
		            		// Reached once pulseAmount has dropped below 0 while shrinking, and
		            		// growth restarts from there.
		            		pulseGrowing = true;
		            		pulseAmount += 0.03f;
		            	}
		            	updateButton.setScale(1.2f - pulseAmount);
		            }
					}));
			 // The sprite is registered as a touch area as well as attached; without that,
			 // onAreaTouched would never be called.
			 menu.registerTouchArea(updateButton);
			 menu.attachChild(updateButton);
		}
		// At (340, -180) from the menu centre the daily-quests icon sits in the lower-right area,
		// and unlike the update notice it is always shown.
		dailyQuestsButton = new Sprite(340,-180, ResourceManager.getInstance().dailyQuestsIconRegion, vertexBufferObjectManager){
	
						@Override
						public boolean onAreaTouched(
								TouchEvent touchEvent,
								float x, float y) {
					if(touchEvent.isActionDown()) {
						ResourceManager.getInstance().buttonSound.play();
						dailyQuestsButton.setScale(1.2f);
					}
					if(touchEvent.isActionUp()) {
						dailyQuestsButton.setScale(1.0f);
						// The release restores the scale before the daily quests scene is opened
						// through SceneManager.
						SceneManager.getInstance().openDailyQuests(engine);
					}
	                if (touchEvent.isActionCancel()) {
	                	dailyQuestsButton.setScale(1.0f);
	                }
					return true;
				}
			};
			// Pulses the button scale; shares its state with the update button's pulse
			engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {

				@Override
	            public void onTimePassed(TimerHandler pTimerHandler) {
	            	// This timer uses 0.01 s ticks and 0.01 steps. On its own, pulseAmount takes
	            	// about 30 ticks to rise from 0 to 0.3, so the icon's scale goes from 1.2 down
	            	// to about 0.9. Since reset() allows at most one callback per engine update,
	            	// the real pace follows the frame rate whenever frames last longer than 0.01
	            	// s.
	            	pTimerHandler.reset();
	            	if(pulseAmount < 0.3f && pulseAmount >= 0 && pulseGrowing){
	            		pulseAmount += 0.01f;
	            	}else if(pulseAmount >= 0.3f){
	            		pulseGrowing = false;
	            		pulseAmount -= 0.01f;
	            	}else if(pulseAmount >= 0 && !pulseGrowing){
	            		pulseAmount -= 0.01f;
	            	}else{
	            		pulseGrowing = true;
	            		pulseAmount += 0.01f;
	            	}
	            	dailyQuestsButton.setScale(1.2f - pulseAmount);
	            }
				}));
		menu.attachChild(dailyQuestsButton);
		menu.registerTouchArea(dailyQuestsButton);
		
		
		
		
		
		// buildAnimations runs before the setPosition calls below because it lays out the menu
		// items itself; the explicit positions that follow set the final layout.
		menu.buildAnimations();
		// The menu is a child scene drawn over this one, so its own background is turned off to
		// let the background sprite show through.
		menu.setBackgroundEnabled(false);

		// The items form one column with 70 units between them, from play at 175 down to exit at
		// -175.
		playButton.setPosition(0, 175);
		upgradesButton.setPosition(0,105);
		optionsButton.setPosition(0, 35);
		contactButton.setPosition(0, -35);
		rateButton.setPosition(0, -105);
		
		exitButton.setPosition(0, -175);
		// Worked example: a region 60 wide and 40 high gives (360, 210). That puts the item's
		// top-right corner at (390, 230) from the menu centre, in the top-right of the screen.
		logInButton.setPosition(390-resourceManager.mainMenuGooglePlusRegion.getWidth()/2, 230-resourceManager.mainMenuGooglePlusRegion.getHeight()/2);
		menu.setOnMenuItemClickListener(this);
		// setChildScene places the menu over this scene, so it gets touches for its items and for
		// its registered touch areas.
		setChildScene(menu);
	}

	
	public void showExitDialog() {
	    // Dialogs are built inside runOnUiThread because Android views must be created on the UI
	    // thread, while menu and touch callbacks come from the engine.
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
    	    	((GameActivity) activity).onExitRequested();
	            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	            // The dialog is not cancelable, so the back key cannot dismiss it. Yes ends the
	            // whole process through System.exit(0), and No only closes the dialog.
	            builder.setMessage("Are you sure you want to exit?")
	                   .setTitle("Exit?")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes",
	                           new DialogInterface.OnClickListener() {
	                               public void onClick(DialogInterface dialog, int id) {
	        	            		System.exit(0);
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


	    });
	}
	
	public void showHelpDialog() {
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Help!")
						.setMessage("Send me an email if you are experiencing any problems, or if you have any suggestions! \n\n")
						.setCancelable(true)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// OK builds a plain-text send intent addressed to the
										// support mailbox and shows it through a chooser.
										final Intent emailIntent = new Intent(
												android.content.Intent.ACTION_SEND);
										emailIntent.putExtra(
												Intent.EXTRA_EMAIL,
												new String[] { "support@samplestudio.example" });
										// The subject is "Support Request: " followed by the
										// device's ANDROID_ID and eight Build fields, with the
										// letter x between each pair.
										emailIntent
												.putExtra(
														Intent.EXTRA_SUBJECT,
														"Support Request: "
																+ android.provider.Settings.Secure .getString(
																				activity
																						.getBaseContext()
																						.getContentResolver(),
																				android.provider.Settings.Secure.ANDROID_ID)
																+ "x"
																+ android.os.Build.DEVICE
																+ "x"
																+ android.os.Build.MANUFACTURER
																+ "x"
																+ android.os.Build.MODEL
																+ "x"
																+ android.os.Build.VERSION.RELEASE
																+ "x"
																+ android.os.Build.VERSION.SDK_INT
																+ "x"
																+ android.os.Build.BRAND
																+ "x"
																+ android.os.Build.VERSION.INCREMENTAL
																+ "x"
																+ android.os.Build.PRODUCT);
										emailIntent
												.setType("text/plain");

										Intent myIntent = new Intent(
												Intent.ACTION_VIEW);
										myIntent.setData(Uri.parse(""));
										// If no app can handle the chooser, startActivity throws
										// ActivityNotFoundException and the view intent built
										// above is started instead.
										try {
											activity.startActivity(Intent
													.createChooser(
															emailIntent,
															"Send email to Sample Studio"));
										} catch (ActivityNotFoundException ex) {
											activity.startActivity(myIntent);
										}
									}
								})

						.setNegativeButton("CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				AlertDialog alert = builder.create();
				alert.setIcon(R.drawable.icon);
				alert.show();
	        }


	    });
	}
	
	public void showUpdateDialog() {
		activity =  ResourceManager.getInstance().activity;
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            new AlertDialog.Builder(activity)
	            .setTitle("Apocalypse Run: Red Planet")
	            .setMessage("New Version with NEW Graphics and Abilities Available NOW!")
	            .setPositiveButton("Download Now", new  DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dialog, final int which) {
	                	// Writing 1 under the update flag key hides the update sprite the next
	                	// time createMenu runs; a menu already on screen keeps showing it.
	                	prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	                	prefs.edit().putInt("RetardedBird", 1).commit();
	            		Intent intent = new Intent(Intent.ACTION_VIEW);
	            		intent.setData(Uri.parse("market://details?id=com.samplestudio.apocalypse.run.RedPlanet"));
	            		try {
	            			activity.startActivity(intent);
	            		} catch (ActivityNotFoundException ex) {
	            			// No app handles the store link.
	            		}
	                }
	            })
	            .show();
	        }
	    });
	}
	public void showRateDialog() {
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            // Not Now has a null listener, so it only dismisses the dialog; the store link is
	            // built from this app's own package name.
	            new AlertDialog.Builder(activity)
	            .setTitle("Rate This App")
	            .setMessage("If you like my app, please rate it and put G+1 just under the title.")
	            .setNegativeButton("Not Now", null)
	            .setPositiveButton("Go Play Store", new  DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dialog, final int which) {
	            		Intent intent = new Intent(Intent.ACTION_VIEW);
	            		intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
	            		try {
	            			activity.startActivity(intent);
	            		} catch (ActivityNotFoundException ex) {
	            			// No app handles the store link.
	            		}
	                }
	            })
	            .show();
	        }
	    });
	}

}
