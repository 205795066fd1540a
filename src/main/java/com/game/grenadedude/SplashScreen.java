/*
 * Shows the title screen with a play button and a two-frame sound toggle; the toggle sets the
 * shared Constants.flagSound that every screen checks before playing a sound. On touch-down,
 * onAreaTouched records a touched Sprite in buttonSprite and enlarges it. On touch-up, an
 * AnimatedSprite area flips its frame and the flag and clears buttonSprite. onSceneTouchEvent
 * opens SelectLevel on any release while buttonSprite is set. The back key stops the engine and
 * shows an exit dialog that either finishes the activity or starts the engine again.
 */
package com.game.grenadedude;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class SplashScreen extends BaseGameActivity implements
		IOnAreaTouchListener, IOnSceneTouchListener {

	private Scene mScene;
	private Camera mCamera;
	private Sound buttonClickSound;
	private Sprite buttonSprite;
	/**
	 * Tags set on the two buttons; the handlers here choose by sprite type and by buttonSprite,
	 * and do not compare these tags.
	 */
	private final String USERDATA_PLAY = "play";
	private final String USERDATA_SOUND = "sound";

	private TextureRegion bgRegion;
	private TextureRegion gameNameRegion;
	private TextureRegion playRegion;
	/**
	 * Two-frame toggle image: frame 0 shows sound on and frame 1 shows sound off.
	 */
	private TiledTextureRegion soundRegion;

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0.0f, 0.0f, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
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

	/**
	 * Tiled variant that splits the image into col x row frames. The sound button uses a 2x1 strip
	 * of 64x64 tiles in a 128x64 atlas.
	 */
	private TiledTextureRegion loadTiledTexture(int width, int height, int col,
			int row, String path) {
		// Same as loadTexture but with default texture options, and it splits the image into col
		// by row frames.
		BitmapTextureAtlas bitmaptextureAtlas = new BitmapTextureAtlas(width,
				height, TextureOptions.DEFAULT);
		getEngine().getTextureManager().loadTexture(bitmaptextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bitmaptextureAtlas, this, path, 0, 0, col, row);
	}

	@Override
	public void onLoadResources() {
		bgRegion = loadTexture(1024, 1024, "bg/levelbg.png");
		gameNameRegion = loadTexture(1024, 256, "label/grenade_dude.png");
		playRegion = loadTexture(512, 128, "button/play_btn.png");
		soundRegion = loadTiledTexture(128, 64, 2, 1,
				"button/sound_onoff_btn.png");
		// If the click sound fails to load, the error is logged and buttonClickSound stays unset.
		try {
			buttonClickSound = SoundFactory
					.createSoundFromAsset(mEngine.getSoundManager(), this,
							"sound/button_click.ogg");
		} catch (IOException e) {
			Debug.e(e);
		}

	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0.0f, 0.0f,
				bgRegion.deepCopy())));
		mScene.attachChild(new Sprite(512.0f - gameNameRegion.getWidth() / 2.0f,
				20.0f, gameNameRegion.deepCopy()));
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);
		createButton();
		return mScene;
	}

	private void createButton() {
		// Play button centred on (512, 300).
		Sprite playSprite = new Sprite(512.0f - playRegion.getWidth() / 2.0f,
				300.0f - playRegion.getHeight() / 2.0f, playRegion.deepCopy());
		playSprite.setUserData(USERDATA_PLAY);
		this.mScene.registerTouchArea(playSprite);
		this.mScene.attachChild(playSprite);

		AnimatedSprite soundSprite = new AnimatedSprite(50.0f, 520.0f,
				soundRegion.deepCopy());
		// The starting frame follows the current flag, so the toggle shows the setting kept across
		// screens.
		soundSprite.setCurrentTileIndex(Constants.flagSound ? 0 : 1);
		soundSprite.setUserData(USERDATA_SOUND);
		this.mScene.registerTouchArea(soundSprite);
		this.mScene.attachChild(soundSprite);
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Any touched Sprite is recorded and, on touch-down, enlarged to 1.2; returning true
		// claims the press.
		if (pTouchArea instanceof Sprite) {
			buttonSprite = (Sprite) pTouchArea;
			if (pSceneTouchEvent.isActionDown()) {
				buttonSprite.setScale(1.2F);

				return true;
			}
		}
		// Reached for the sound button on events other than touch-down. On touch-up it flips
		// between frames 0 (sound on) and 1 (sound off), sets the sound flag to match, and
		// forgets the press so a later release elsewhere does not open the level picker.
		if (pTouchArea instanceof AnimatedSprite) {
			AnimatedSprite animate = (AnimatedSprite) pTouchArea;
			if (pSceneTouchEvent.isActionUp()) {
				if (animate.getCurrentTileIndex() == 0)
					animate.setCurrentTileIndex(1);
				else
					animate.setCurrentTileIndex(0);
				Constants.flagSound = animate.getCurrentTileIndex() == 0;
				animate.setScale(1.0F);
				buttonSprite = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * Dialog that cannot be cancelled, so only Yes or No closes it. Yes finishes the activity; No
	 * starts again the engine that onKeyDown stopped, then closes the dialog.
	 */
	public void loadExitMenuDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?");
		builder.setTitle("Exit");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SplashScreen.this.finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SplashScreen.this.getEngine().start();
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// Shows the dialog, then stops the engine so the scene stays still behind it; while
			// the engine is stopped, further back presses are consumed and do nothing.
			if (mEngine.isRunning()) {
				this.loadExitMenuDialog();
				this.getEngine().stop();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Any release while a press is recorded opens the level picker, whichever button was
		// pressed, and this screen then finishes.
		if (pSceneTouchEvent.isActionUp() && buttonSprite != null) {
			if (Constants.flagSound)
				this.buttonClickSound.play();
			buttonSprite.setScale(1.0F);
			startActivity(new Intent(SplashScreen.this, SelectLevel.class));
			finish();
			return true;
		}
		return false;
	}

}
