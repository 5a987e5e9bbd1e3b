/*
 * Lets the player unlock three abilities in order for 10000, 20000 and 30000 credits, paid from
 * two balances kept in the "MyPrefs" shared preferences. createMenu reads the lock flags and
 * balances, adds a button only for each ability still locked, and shows the combined balance as
 * text. A click on an unlock button re-reads the lock flags, checks the price and the earlier
 * unlocks, then removes that button, stores the flag and new balances, and refreshes the text.
 * When the check fails, a dialog opens that can lead to the shop.
 */
package com.valtano.SpaceRun.scene2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class UpgradesScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	
	private MenuScene upgradesMenu;
	
	public UpgradesScene() {
		
	}

	@Override
	public void createScene() {
		this.createBackground();
		this.createMenu();
	}
	
	/**
	 * The hardware back key makes the same openUpgrades call as the back button.
	 */
	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().openUpgrades(engine);
	}
	
	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_UPGRADES_ABIL;
	}

	@Override
	public void disposeScene() {
		
	}
	
	private void createBackground() {
		attachChild(new Sprite(400, 240, resourceManager.upgradesAbilityRegion, vertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither(); 
			}
		});
	}
	
	private void createMenu() {
		upgradesMenu = new MenuScene(this.camera);
		upgradesMenu.setPosition(400f, 240f);
		
		IMenuItem backButton = new ScaleMenuItemDecorator(new SpriteMenuItem(backId, resourceManager.backButtonRegion, vertexBufferObjectManager), 1.0f, 0.8f);
		IMenuItem getMoreCreditsButton = new ScaleMenuItemDecorator(new SpriteMenuItem(getMoreCreditsId, resourceManager.shopGetMoreRegion, vertexBufferObjectManager), 1, 0.8f);
		lockItem1 = new ScaleMenuItemDecorator(new SpriteMenuItem(unlock1Id, resourceManager.unlock1Region, vertexBufferObjectManager), 1, 1);
		lockItem2 = new ScaleMenuItemDecorator(new SpriteMenuItem(unlock2Id, resourceManager.unlock2Region, vertexBufferObjectManager), 1, 1);
		lockItem3 = new ScaleMenuItemDecorator(new SpriteMenuItem(unlock3Id, resourceManager.unlock3Region, vertexBufferObjectManager), 1, 1);
		
		// A stored lock value of 1, or no stored value at all, means locked; 0 means unlocked.
		prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		locked1 = prefs.getInt("Locked1", 1);
		locked2 = prefs.getInt("Locked2", 1);
		locked3 = prefs.getInt("Locked3", 1);

		if (locked1 == 1) {
			upgradesMenu.addMenuItem(lockItem1);
		}
		if (locked2 == 1) {
			upgradesMenu.addMenuItem(lockItem2);
		}
		if (locked3 == 1) {
			upgradesMenu.addMenuItem(lockItem3);
		}
		
		upgradesMenu.addMenuItem(backButton);
		upgradesMenu.addMenuItem(getMoreCreditsButton);
		
		upgradesMenu.buildAnimations();
		upgradesMenu.setBackgroundEnabled(false);
		
		// Positions are set after buildAnimations so its own layout does not replace them, and all
		// three lock items are positioned even if they were not added. Offsets are from the menu's
		// (400, 240) origin, so lockItem1 at (-3, 55) sits at (397, 295).
		backButton.setPosition(-355f, -215f);
		getMoreCreditsButton.setPosition(0f, 220f);
		lockItem1.setPosition(-3f, 55f);
		lockItem2.setPosition(-3f, -46f);
		lockItem3.setPosition(-3f, -148f);

		// The credits label reads prefs, so this call must come after prefs is assigned above.
		addCreditsLabel(upgradesMenu);
		
		upgradesMenu.setOnMenuItemClickListener(this);
		setChildScene(upgradesMenu);
		setBackgroundEnabled(false);
		
	}
	
	private void addCreditsLabel(Scene parent){
		// The bar is placed at the scene centre minus half its size, so a 200 by 40 region would
		// sit at (300, 220).
		parent.attachChild(new Sprite(400-ResourceManager.getInstance().creditsBarRegion.getWidth()/2.0f,240-ResourceManager.getInstance().creditsBarRegion.getHeight()/2.0f,ResourceManager.getInstance().creditsBarRegion,vertexBufferObjectManager));
		credits = prefs.getInt("Credits", 0);
		extraCredits = prefs.getInt("ExtraCredits001", 0);
		// The initial string only sizes the text buffer to 13 characters. The real balance
		// replaces it at once, and the int sum is taken before the concatenation, so 7000 plus 500
		// shows as 7500cr.
		creditsText = new Text(350, 220, resourceManager.creditsFont, "0123456789cr.", new TextOptions(HorizontalAlign.RIGHT), this.vertexBufferObjectManager);
		creditsText.setText(credits+extraCredits+"cr.");
		parent.attachChild(creditsText);
	}
	
	/**
	 * Both balances are reloaded from prefs before the text is redrawn, so the label shows what
	 * was just committed.
	 */
	private void refreshCredits() {
		loadCredits();
		creditsText.setText(credits+extraCredits+"cr.");
	}
	
	private void loadCredits() {
		credits = prefs.getInt("Credits", 0);
		extraCredits = prefs.getInt("ExtraCredits001", 0);
	}
	
	/**
	 * These fields are cached copies of the stored values; the price checks use credits and
	 * extraCredits.
	 */
	private SharedPreferences prefs;
	private int credits;
	private int locked1;
	private int locked2;
	private int locked3;

	private int extraCredits;
	private IMenuItem lockItem1;
	private IMenuItem lockItem2;
	private IMenuItem lockItem3;
	private Text creditsText;

	/**
	 * These constant ids are case labels below and must match the ids given to each
	 * SpriteMenuItem.
	 */
	private final int unlock1Id = 0;
	private final int unlock2Id = 1;
	private final int unlock3Id = 2;
	private final int backId = 3;
	private final int getMoreCreditsId = 4;


	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch(pMenuItem.getID()) {
			case unlock1Id:
				// The lock flags are re-read on each click, but the balances come from the cached
				// fields set at creation or by the last refresh.
				locked1 = prefs.getInt("Locked1", 1);
				locked2 = prefs.getInt("Locked2", 1);
				locked3 = prefs.getInt("Locked3", 1);
					// Ability 1 has no prerequisite, and the button sound plays in both branches.
					if (credits + extraCredits >= 10000) {
						ResourceManager.getInstance().buttonSound.play();
						upgradesMenu.detachChild(lockItem1);
						prefs.edit().putInt("Locked1", 0).commit();
						//retract extra credits, if credits becomes negative
						//add the neg number to normal credits
						//store normal credits
						if( extraCredits >= 10000){
							extraCredits -= 10000; 
						}else{
							// Extra credits are spent first: with credits 8000 and extraCredits
							// 3000, the remaining 7000 comes from credits, leaving 1000 and 0.
							credits -= (10000 - extraCredits);
							extraCredits = 0;
						}
						// Each put is committed in its own edit, so the two balances are written
						// one after the other.
						prefs.edit().putInt("Credits", credits).commit();
						prefs.edit().putInt("ExtraCredits001", extraCredits).commit();
						refreshCredits();
					}else{ //if not enough credits
						ResourceManager.getInstance().buttonSound.play();
						showNotEnoughDialog();
					}
				return true;
			case unlock2Id:
				locked1 = prefs.getInt("Locked1", 1);
				locked2 = prefs.getInt("Locked2", 1);
				locked3 = prefs.getInt("Locked3", 1);
				// Ability 2 also needs ability 1 unlocked; either failure shows the same dialog.
				if (credits + extraCredits >= 20000 && locked1 == 0) {
					ResourceManager.getInstance().buttonSound.play();
					upgradesMenu.detachChild(lockItem2);
					prefs.edit().putInt("Locked2", 0).commit();
					//retract extra credits, if credits becomes negative
					//add the neg number to normal credits
					//store normal credits
					if( extraCredits >= 20000){
						extraCredits -= 20000; //retract extra credits, if credits becomes negative
					}else{
						credits -= (20000 - extraCredits);//add the neg number to normal credits
						extraCredits = 0;
					}
					prefs.edit().putInt("Credits", credits).commit();//store normal credits
					prefs.edit().putInt("ExtraCredits001", extraCredits).commit();
					refreshCredits();
				}else{ //if not enough credits or a previous ability is still locked
					ResourceManager.getInstance().buttonSound.play();
					showNotEnoughDialog();
				}
				return true;
			case unlock3Id:
				locked1 = prefs.getInt("Locked1", 1);
				locked2 = prefs.getInt("Locked2", 1);
				locked3 = prefs.getInt("Locked3", 1);
				// Ability 3 needs both earlier abilities unlocked as well as 30000 credits.
				if (credits + extraCredits >= 30000 && locked1 == 0 && locked2 == 0) {
					ResourceManager.getInstance().buttonSound.play();
					upgradesMenu.detachChild(lockItem3);
					prefs.edit().putInt("Locked3", 0).commit();
					//retract extra credits, if credits becomes negative
					//add the neg number to normal credits
					//store normal credits
					if( extraCredits >= 30000){
						extraCredits -= 30000; //retract extra credits, if credits becomes negative
					}else{
						credits -= (30000 - extraCredits);//add the neg number to normal credits
						extraCredits = 0;
					}
					prefs.edit().putInt("Credits", credits).commit();//store normal credits
					prefs.edit().putInt("ExtraCredits001", extraCredits).commit();
					refreshCredits();
				}else{ //if not enough credits or a previous ability is still locked
					ResourceManager.getInstance().buttonSound.play();
					showNotEnoughDialog();
				}
				return true;
			case backId:
				ResourceManager.getInstance().buttonSound.play();
				SceneManager.getInstance().openUpgrades(engine);
				return true;
			case getMoreCreditsId:
				ResourceManager.getInstance().buttonSound.play();
				SceneManager.getInstance().openShop(engine);
				return true;
			default:
				return false;
		}
	}


	public void showNotEnoughDialog(){
        // Android dialogs must be created on the UI thread, so the builder runs inside
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage("You have to buy previous abilities or you don't have enough money. Do you want to buy more?")
                .setNegativeButton("Not Now", null)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	// Yes opens the shop; Not Now has a null listener, so it only
                            	// closes the dialog.
                            	SceneManager.getInstance().openShop(engine);
                            }
                        }
                        ).show();
            }
        });
	}
}
