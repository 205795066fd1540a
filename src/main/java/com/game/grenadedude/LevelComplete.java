/*
 * Shows the end-of-level screen for either a win or a loss, then sends the player back to level
 * selection, to a retry, or on to the next level. The boolean extra Constants.INTENT_WINLOSS of
 * the starting intent picks the outcome, and onLoadResources loads only the label texture for that
 * outcome. onLoadScene builds the label and buttons, then on a win advances the shared static
 * Constants.levelid and saves the new unlocked level. A touch is handled in two steps:
 * onAreaTouched records and enlarges the pressed button, and onSceneTouchEvent on release plays
 * the click, reads the button's tag and starts the matching activity.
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

public class LevelComplete extends BaseGameActivity implements
		IOnAreaTouchListener, IOnSceneTouchListener {

	private Camera mCamera;
	private Scene mScene;

	private Sound buttonSound;

	private Font mFont;
	/**
	 * True for a win. Because it decides which label is loaded, only the matching one of
	 * levelCompleteRegion and levelFailRegion is ever set.
	 */
	private boolean flagWinLoss;
	/**
	 * Button last pressed; onAreaTouched sets it and onSceneTouchEvent acts on it when the finger
	 * lifts.
	 */
	private Sprite buttonSprite;

	private TextureRegion bgRegion;
	private TextureRegion levelCompleteRegion;
	private TextureRegion levelFailRegion;
	private TextureRegion backRegion;
	private TextureRegion retryRegion;
	private TextureRegion nextRegion;

	/**
	 * Tags stored as user data on the button sprites; onSceneTouchEvent compares the released
	 * button's tag with these to choose the action.
	 */
	private final String USERDATA_BACK = "back";
	private final String USERDATA_RETRY = "retry";
	private final String USERDATA_NEXT = "next";

	@Override
	public Engine onLoadEngine() {
		// Landscape full-screen engine whose resolution policy keeps the camera's aspect ratio;
		// touch events run on the update thread, so the handlers below run there too.
		this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(Constants.CAMERA_WIDTH,
						Constants.CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	/**
	 * Loads one asset image into its own atlas of the given size at offset 0,0, so the atlas must
	 * be at least as large as the image.
	 */
	private TextureRegion loadTexture(int width, int height, String path) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(width, height,
				TextureOptions.NEAREST);
		getEngine().getTextureManager().loadTexture(textureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				textureAtlas, this, path, 0, 0);

	}

	@Override
	public void onLoadResources() {
		// Bold, anti-aliased black 42 px font for the score text; both its atlas and the font must
		// be registered with the engine before a Text can draw it.
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 42, true, Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(this.mFont);

		bgRegion = loadTexture(1024, 1024, "bg/bg_0.png");
		// Read before the labels are loaded, since only the label for this outcome is loaded.
		flagWinLoss = getIntent().getExtras().getBoolean(Constants.INTENT_WINLOSS);
		if (flagWinLoss)
			levelCompleteRegion = loadTexture(1024, 128,
					"label/level_complete.png");
		else
			levelFailRegion = loadTexture(1024, 128, "label/level_fail.png");

		// An IOException here is ignored and buttonSound is left unset.
		try {
			buttonSound = SoundFactory
					.createSoundFromAsset(mEngine.getSoundManager(), this,
							"sound/button_click.ogg");
		} catch (final IOException e) {
		}

		backRegion = loadTexture(512, 128, "button/back_btn.png");
		retryRegion = loadTexture(512, 128, "button/retry_btn.png");
		nextRegion = loadTexture(512, 128, "button/next_btn.png");
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0, bgRegion
				.deepCopy())));
		// Both listeners are needed: the area listener catches the press on a button and the scene
		// listener catches the release.
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);
		setLabel();
		setButton();
		// Runs after setButton, so the next button's check sees the level id of the level just won.
		if (flagWinLoss) {
			// Example: winning level 3 makes levelid 4, and storeLevelData then saves 4 if the
			// stored unlocked level is lower.
			Constants.levelid++;
			storeLevelData();
		}
		return mScene;
	}

	private void setLabel() {
		Sprite levelSprite;
		if (flagWinLoss) {
			// The label sits 20 px from the top, centred on x = 512; the score line goes 1.2 label
			// heights lower, so a 100 px tall label puts it at y = 20 + 120 = 140.
			float y = 20.0f;
			/** Set level complete label */
			levelSprite = new Sprite(512.0f - levelCompleteRegion.getWidth()
					/ 2.0f, y, levelCompleteRegion.deepCopy());
			y += levelSprite.getHeightScaled() * 1.2f;
			Text mText = new Text(397.0f, y, mFont, "Score : "
					+ Constants.totalScore);
			this.mScene.attachChild(mText);

		} else {
			/** Set fail label */
			levelSprite = new Sprite(512.0f - levelFailRegion.getWidth() / 2.0f,
					20.0f, levelFailRegion.deepCopy());
		}
		this.mScene.attachChild(levelSprite);
	}

	private void setButton() {
		// All three buttons use the back button's size for position: centred on x = 512, starting
		// at a y that centres it on 300, each one moving the next down by 1.2 of its own height.
		float x = 512.0f - backRegion.getWidth() / 2.0f;
		float y = 300.0f - backRegion.getHeight() / 2.0f;
		/** Set next level button */
		Sprite nextSprite;
		// Next appears only after a win of a level below 25, the size of the level grid; levelid is
		// advanced only after this.
		if (flagWinLoss && Constants.levelid < 25) {
			nextSprite = new Sprite(x, y, nextRegion.deepCopy());
			nextSprite.setUserData(USERDATA_NEXT);
			this.mScene.registerTouchArea(nextSprite);
			this.mScene.attachChild(nextSprite);
			y += nextSprite.getHeightScaled() * 1.2f;
		}
		/** Set retry level button */
		Sprite retrySprite = new Sprite(x, y, retryRegion.deepCopy());
		retrySprite.setUserData(USERDATA_RETRY);
		this.mScene.registerTouchArea(retrySprite);
		this.mScene.attachChild(retrySprite);
		/** Set back button */
		y += retrySprite.getHeightScaled() * 1.2f;
		Sprite backSprite = new Sprite(x, y, backRegion.deepCopy());
		backSprite.setUserData(USERDATA_BACK);
		this.mScene.registerTouchArea(backSprite);
		this.mScene.attachChild(backSprite);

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
		// The release can land anywhere on the scene and acts on the last pressed button; with no
		// press recorded, buttonSprite is null and the release is ignored.
		if (pSceneTouchEvent.isActionUp() && buttonSprite != null) {
			if (Constants.flagSound)
				this.buttonSound.play();

			buttonSprite.setScale(1.F);

			final String s = buttonSprite.getUserData().toString();
			if (s.equals(USERDATA_BACK))
				startActivity(new Intent(LevelComplete.this, SelectLevel.class));
			else if (s.equals(USERDATA_NEXT))
				startActivity(new Intent(LevelComplete.this,
						GrenadeDudeMain.class));
			else if (s.equals(USERDATA_RETRY)) {
				// A win advanced levelid, so retry steps back to the level just won.
				if (flagWinLoss)
					Constants.levelid--;
				startActivity(new Intent(LevelComplete.this,
						GrenadeDudeMain.class));
			}
			// Whichever button it was, this screen finishes, so it is taken off the back stack.
			finish();

			return true;
		}
		return false;
	}

	private void storeLevelData() {
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREF_GRENADEDUDE,
				MODE_PRIVATE);
		// A stored value of 0, meaning nothing saved yet, is left alone here. Example: stored 3
		// and level 3 just won, so levelid is 4 and 4 is saved; replaying level 1 gives 2, which
		// is not above 3, so nothing changes.
		int lockLevel = sharedPreferences.getInt(Constants.KEY_LOCKLEVEL, 0);
		// Only ever raise the unlocked level, never lower it on a replay
		if (lockLevel != 0 && Constants.levelid > lockLevel) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(Constants.KEY_LOCKLEVEL, Constants.levelid);
			// commit writes synchronously, so the new value is on disk before level selection
			// reads it.
			editor.commit();
		}

	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back goes to level selection only while the engine runs; the key is consumed in either
		// case, so the system's default back action never runs.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mEngine.isRunning()) {
				startActivity(new Intent(LevelComplete.this, SelectLevel.class));
				finish();
				this.getEngine().stop();
			}
			return true;
		} else
			return false;
	}

}
