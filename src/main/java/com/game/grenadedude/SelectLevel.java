/*
 * Shows the level picker: a 5 by 5 grid of buttons for levels 1 to 25, where levels up to the
 * unlocked level show their number and later ones show a lock. The unlocked level comes from
 * shared preferences under Constants.KEY_LOCKLEVEL, which is set to 1 here on first run and raised
 * by LevelComplete after wins. onAreaTouched enlarges the pressed button. On release,
 * onSceneTouchEvent sets the shared Constants.levelid from that button's tag and opens
 * GrenadeDudeMain only if the level is unlocked. The back key returns to SplashScreen.
 */
package com.game.grenadedude;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.game.grenadedude.constants.Constants;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class SelectLevel extends BaseGameActivity implements
		IOnSceneTouchListener, IOnAreaTouchListener {

	private Sound buttonClickSound;
	private Sound armyDrillSound;
	private Scene mScene;
	private Camera mCamera;
	private Sprite buttonSprite;

	/**
	 * Highest unlocked level, at least 1 once getLevelPreference has run; buttons above it show a
	 * lock and do not start a level.
	 */
	private int lockLevel;
	private Font mFont;

	private TextureRegion bgRegion;
	private TextureRegion selectLevelRegion;
	private TextureRegion levelButtonRegion;
	private TextureRegion levelLockRegion;

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(Constants.CAMERA_WIDTH,
						Constants.CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	private TextureRegion loadTexture(int width, int height, String path) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(width, height,
				TextureOptions.NEAREST);
		getEngine().getTextureManager().loadTexture(textureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				textureAtlas, this, path, 0, 0);

	}

	@Override
	public void onLoadResources() {
		bgRegion = loadTexture(1024, 1024, "bg/bg_0.png");
		selectLevelRegion = loadTexture(1024, 128, "label/select_level.png");
		levelButtonRegion = loadTexture(1024, 128, "button/level_btn.png");
		levelLockRegion = loadTexture(128, 128, "button/level_lock.png");

		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 32, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(this.mFont);

		// Both sounds share one try block, so if the click sound fails to load, the drill sound is
		// never attempted and both stay unset.
		try {
			buttonClickSound = SoundFactory
					.createSoundFromAsset(mEngine.getSoundManager(), this,
							"sound/button_click.ogg");
			armyDrillSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "sound/army_drill.ogg");
		} catch (final IOException e) {
		}
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0, bgRegion
				.deepCopy())));
		mScene.attachChild(new Sprite(512.0f - selectLevelRegion.getWidth()
				/ 2.0f, 20.0f, selectLevelRegion.deepCopy()));
		createAllButton();
		// The drill sound plays once as the scene is built, and only when sound is on.
		if (Constants.flagSound)
			this.armyDrillSound.play();
		this.mScene.setOnSceneTouchListener(this);
		this.mScene.setOnAreaTouchListener(this);
		return mScene;

	}

	private void createAllButton() {
		// Holds the last button created; its scaled size sets both the column step and the row
		// step.
		Sprite buttonSprite = null;
		// The grid starts at (110, 130); i numbers the levels 1 to 25, going left to right and
		// then down.
		float x = 110.0f, y = 130.0f;
		int i = 1;
		// Must run before the loop so lockLevel is set when each button chooses between a number
		// and a lock.
		getLevelPreference();
		for (int j = 0; j < 5; j++) {
			for (int k = 0; k < 5; k++) {
				// Each button keeps the region's width but is squashed to 70% of its height.
				buttonSprite = new Sprite(x, y,
						levelButtonRegion.getWidth(),
						levelButtonRegion.getHeight() * 0.7f,
						levelButtonRegion.deepCopy());
				// The level number is stored as a string and parsed back with Integer.parseInt on
				// release.
				buttonSprite.setUserData(i + "");
				this.mScene.registerTouchArea(buttonSprite);
				this.mScene.attachChild(buttonSprite);
				if (i <= lockLevel) {
					Text mText;
					// One-digit numbers start at x + 50 and two-digit ones at x + 40, so the wider
					// text starts further left.
					if (i < 10) {
						mText = new Text(50.0f + x, 20.0f + y, mFont, i
								+ "");
					} else {
						mText = new Text(40.0f + x, 20.0f + y, mFont, i
								+ "");
					}
					mScene.attachChild(mText);
				} else {
					// The lock is drawn over the button 10 px in and 5 px above its top edge, in
					// place of the number.
					Sprite lockSprite = new Sprite(10.0f + x, y - 5,
							levelLockRegion.deepCopy());
					this.mScene.attachChild(lockSprite);

				}
				i++;
				// The column step is 1.4 button widths. After each row of 5, x resets to 110 and y
				// grows by 1.1 times the squashed height; for example, a 100 px region gives a 70
				// px button and a 77 px row step.
				x += buttonSprite.getWidthScaled() * 1.4f;
			}
			x = 110.0f;
			y += buttonSprite.getHeightScaled() * 1.1;

		}
	}

	/**
	 * Treats a stored 0 or a missing value as first run and writes 1, in preferences and in
	 * lockLevel, so level 1 is always open and LevelComplete, which skips a stored 0, can later
	 * raise it.
	 */
	private void getLevelPreference() {
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREF_GRENADEDUDE,
				MODE_PRIVATE);
		lockLevel = sharedPreferences.getInt(Constants.KEY_LOCKLEVEL, 0);
		if (lockLevel == 0) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(Constants.KEY_LOCKLEVEL, 1);
			editor.commit();
			lockLevel = 1;
		}
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Records the touched sprite on every event, but only touch-down enlarges it and returns
		// true.
		buttonSprite = (Sprite) pTouchArea;
		if (pSceneTouchEvent.isActionDown()) {
			buttonSprite.setScale(1.1F);
			return true;
		} else
			return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionUp() && buttonSprite != null) {
			if (Constants.flagSound)
				this.buttonClickSound.play();

			buttonSprite.setScale(1.F);

			// Every release sets the shared levelid, even for a locked button. Example: with
			// lockLevel 3, pressing button 5 sets levelid to 5 but opens nothing.
			Constants.levelid = Integer.parseInt(buttonSprite.getUserData()
					.toString());
			if (Constants.levelid <= lockLevel) {
				startActivity(new Intent(SelectLevel.this,
						GrenadeDudeMain.class));
				finish();
			}
			// Cleared because a locked button leaves this screen open; without it, a later release
			// with no new press would reuse the old button.
			buttonSprite = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back returns to the title screen only while the engine runs; the key is consumed in
		// either case.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mEngine.isRunning()) {
				startActivity(new Intent(SelectLevel.this, SplashScreen.class));
				finish();
				this.getEngine().stop();
			}
			return true;
		} else
			return false;
	}

}
