/*
 * Runs one level of a grenade-throwing game as an AndEngine activity, from asset loading through
 * aiming, throwing and pausing. onLoadResources parses the level XML for Constants.levelid, loads
 * textures only for the kinds of object the level lists, loads the sounds and resets the shared
 * score counters. onLoadScene must come after it, because it builds the physics world, the aiming
 * dots and every level object from those regions and lists. Touch input then aims and throws: down
 * starts a drag, move redraws a parabola of dots and the soldier frame, and up spawns a Bomb while
 * bombs remain. The back key opens a pause menu that resumes, restarts the level or returns to
 * level selection.
 */
package com.game.grenadedude;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.util.FloatMath;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.game.grenadedude.bodyparsing.BodyHandler;
import com.game.grenadedude.bodyparsing.ParseBody;
import com.game.grenadedude.constants.Constants;
import com.game.grenadedude.game.Bomb;
import com.game.grenadedude.game.Brick;
import com.game.grenadedude.game.Crate;
import com.game.grenadedude.game.MudWall;
import com.game.grenadedude.game.Plank;
import com.game.grenadedude.game.SandBag;
import com.game.grenadedude.game.Soldier;
import com.game.grenadedude.game.Terrain;
import com.game.grenadedude.human.Civilian;
import com.game.grenadedude.human.Terrorist;
import com.game.grenadedude.levelparsing.CompleteShape;
import com.game.grenadedude.levelparsing.LevelHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Serves as its own scene touch listener, registered two seconds after the scene loads, and as the
 * pause menu's click listener.
 */
public class GrenadeDudeMain extends BaseGameActivity implements Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener {

	private Camera mCamera;
	/**
	 * Number of aiming dots; also the step size for the dots' fade and shrink, and the divisor
	 * that maps drag length to a soldier frame.
	 */
	private final int TOTAL_PROJECTILE_POINT = 15;
	/**
	 * Menu item IDs, matched against pMenuItem.getID() in onMenuItemClicked.
	 */
	private final int RESUME_BUTTON = 1;
	private final int RETRY_BUTTON = 2;
	private final int BACK_BUTTON = 3;

	private Scene mScene;
	private Soldier soldier;
	private FixedStepPhysicsWorld mPhysicsWorld;
	private MenuScene mMenuScene;
	/**
	 * Bombs thrown so far in this level; a throw is allowed only while this is below
	 * Constants.TOTAL_BOMB.
	 */
	private int bombCount = 0;
	/**
	 * dragDistance is the offset from the touch-down point at the last accepted move, prevPoint is
	 * where the aim was last refreshed, and touchDownDistance is the down point's distance from
	 * the bottom-left corner, which is subtracted to get the throw speed.
	 */
	private float dragDistance, prevPointX = 0, prevPointY = 0, touchDownDistance;
	/**
	 * True only between a touch-down and its touch-up; move and up events are ignored without it.
	 */
	private boolean sceneTouch = false;
	private float mTouchX, mTouchY;

	private Font mLoadingFont;
	private Font mBombCountFont;
	private Font mScoreFont;

	private BodyHandler bodyHandler;
	private LevelHandler levelHandler;
	/**
	 * Parsed level entries, read twice: once to choose textures and once to place objects.
	 */
	private ArrayList<CompleteShape> levelList;
	/**
	 * Body definitions for the bomb, plus the cached sandbag definitions, which are parsed on the
	 * first sandbag only.
	 */
	private ArrayList<ParseBody> bombBodyList, sandBagList;
	/**
	 * Each Bomb receives the terrorist, civilian and plank lists, so these must be filled before
	 * the first throw.
	 */
	private ArrayList<Terrorist> terroristList;
	private ArrayList<Civilian> civilianList;
	private ArrayList<Plank> plankList;
	private ArrayList<Sprite> pointList;
	/**
	 * Launch point for both the aiming parabola and new bombs; set when the level's soldier entry
	 * is placed.
	 */
	private float projectileX, projectileY;
	/**
	 * Limb body definitions keyed by names such as "lefthand"; each map is filled on the first
	 * terrorist or civilian and then shared by all of them.
	 */
	private HashMap<String, ArrayList<ParseBody>> mapTerrorist, mapCivilian;
	/**
	 * Texture maps keyed by limb name such as "hand", or by the full terrain ID.
	 */
	private HashMap<String, TextureRegion> mapTerroristRegion,
			mapCivilianRegion, mapTerrainRegion;
	private Bomb bomb;

	private TextureRegion backgroundRegion,
			sandBagRegion, brickRegion, crateRegion, plankRegion, mudWallRegion,
			pointRegion, bombRegion, resumeButtonRegion, retryButtonRegion,
			backButtonRegion;
	private TiledTextureRegion soldierRegion, bombBlastRegion;

	private ChangeableText bombText;
	private Sound swooshSound, bombSound, deathSound, civilianDieSound;

	@Override
	public Engine onLoadEngine() {
		// The camera shows scene coordinates from (0,0) to the configured width and height; the
		// touch math below relies on CAMERA_HEIGHT.
		this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT),
				this.mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch events are delivered on the update thread, so onSceneTouchEvent creates bombs on
		// the same thread that steps the physics world.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	/**
	 * Gives each font its own 256x256 atlas with the bold default typeface, antialiased, and
	 * registers both the atlas and the font with the engine.
	 */
	private Font loadFont(int fontSize, int fontColor) {
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		Font mFont = new Font(mFontTexture,Typeface.create(Typeface.DEFAULT, Typeface.BOLD), fontSize, true, fontColor);
		this.mEngine.getTextureManager().loadTexture(mFontTexture);
		this.mEngine.getFontManager().loadFont(mFont);
		return mFont;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadResources() {
		BitmapTextureAtlas mPlokFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		this.mLoadingFont = FontFactory.createFromAsset(mPlokFontTexture,this, "font/Plok.ttf", 46, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTextures(mPlokFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mLoadingFont);

		mBombCountFont=loadFont(32, Color.rgb(119, 158, 0));
		mScoreFont=loadFont(46, Color.BLACK);

		// The background cycles through four images by level number; for example, level 6 gives 6
		// % 4 = 2 and loads bg/bg_2.png.
		String bgPath = "bg/bg_" + Constants.levelid % 4 + ".png";
		backgroundRegion = loadTexture(1024, 1024, bgPath);
		resumeButtonRegion = loadTexture(512, 128, "button/resume_btn.png");
		retryButtonRegion = loadTexture(512, 128, "button/retry_btn.png");
		backButtonRegion = loadTexture(512, 128, "button/back_btn.png");

		mapTerroristRegion = new HashMap<String, TextureRegion>();
		mapCivilianRegion = new HashMap<String, TextureRegion>();
		mapTerrainRegion = new HashMap<String, TextureRegion>();

		// For level 6, the file read is xml/level/level6.xml; levelList must be parsed before the
		// loop below can choose textures.
		String path = "xml/level/level" + Constants.levelid + ".xml";
		levelHandler = new LevelHandler();
		levelList = loadLevel(path);

		// Kinds are matched by substring in this order, so an ID containing several keywords takes
		// the first matching branch. Each terrain ID loads its own terrain/<id>.png, while the
		// other kinds load once, guarded by a null check or a map-size check.
		for (int i = 0; i < levelList.size(); i++) {
			if (levelList.get(i).getID().contains("terrain")) {
				mapTerrainRegion.put(levelList.get(i).getID(), loadTexture(1024, 1024,
						"terrain/" + levelList.get(i).getID() + ".png"));
			} else if (levelList.get(i).getID().contains("soldier")) {
				// Tiled into 6 columns by 5 rows, giving the soldier's animation frames; this load
				// has no null guard, so it repeats for every soldier entry.
				soldierRegion = loadTiledTexture(1024, 1024, 6, 5,
						"image/soldier.png");
			} else if (levelList.get(i).getID().contains("sandbag")) {
				if (sandBagRegion == null)
					sandBagRegion = loadTexture(128, 256, "image/sandbag.png");
			} else if (levelList.get(i).getID().contains("terrorist")) {
				loadTerroristTexture();
			} else if (levelList.get(i).getID().contains("civilian")) {
				loadCivilianTexture();
			} else if (levelList.get(i).getID().contains("crate")) {
				if (crateRegion == null)
					crateRegion = loadTexture(64, 64, "image/crate.png");
			} else if (levelList.get(i).getID().contains("brick")) {
				if (brickRegion == null)
					brickRegion = loadTexture(128, 64, "image/brick.png");
			} else if (levelList.get(i).getID().contains("plank")) {
				if (plankRegion == null)
					plankRegion = loadTexture(256, 32, "image/plank.png");
			} else if (levelList.get(i).getID().contains("mudwall")) {
				if (mudWallRegion == null)
					mudWallRegion = loadTexture(64, 512, "image/mud_wall.png");
			}
		}

		// The dot, blast and bomb images are needed for throwing in every level, so they load
		// regardless of the level's contents.
		pointRegion = loadTexture(16, 16, "image/point.png");
		bombBlastRegion = loadTiledTexture(2048, 2048, 5, 3,"image/bombblast.png");
		bombRegion = loadTexture(32, 32, "image/bomb.png");

		try {
			swooshSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sound/swoosh.ogg");
			bombSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sound/bomb.ogg");
			deathSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sound/death.ogg");
			civilianDieSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this,"sound/civilian_die.ogg");
		} catch (final IOException e) {
		}

		// These collections are created after the texture loop, and onLoadScene depends on them.
		mapCivilian = new HashMap<String, ArrayList<ParseBody>>();
		mapTerrorist = new HashMap<String, ArrayList<ParseBody>>();
		bodyHandler = new BodyHandler();
		sandBagList = new ArrayList<ParseBody>();
		terroristList = new ArrayList<Terrorist>();
		civilianList = new ArrayList<Civilian>();
		plankList = new ArrayList<Plank>();
		pointList = new ArrayList<Sprite>();
		// Shared counters start at zero for each level; totalTerrorist is raised again as
		// loadTerrorist places each terrorist.
		Constants.totalScore=0;
		Constants.deathTerrorist=0;
		Constants.totalTerrorist=0;
	}
	
	private void loadCivilianTexture()
	{
		// Called once per civilian entry, but the size check means the images load only for the
		// first one. Left and right limbs share one texture per key such as "hand", while the body
		// definitions use separate left and right keys.
		if(mapCivilianRegion.size() == 0)
		{
			mapCivilianRegion.put("hand", loadTexture(64, 16, "civilian/hand.png"));
			mapCivilianRegion.put("leg", loadTexture(16, 64, "civilian/leg.png"));
			mapCivilianRegion.put("body",loadTexture(64, 64, "civilian/body.png"));
			mapCivilianRegion.put("head", loadTexture(16, 32, "civilian/head.png"));
			mapCivilianRegion.put("bomb", loadTexture(32, 32, "civilian/waist.png"));
			mapCivilianRegion.put("elbow", loadTexture(32, 16,	"civilian/elbow.png"));
			mapCivilianRegion.put("thai", loadTexture(32, 64, "civilian/thai.png"));
		}
	}

	/**
	 * Same once-only guard as the civilian loader; the terrorist images use different sizes under
	 * the same keys.
	 */
	private void loadTerroristTexture()
	{
		if(mapTerroristRegion.size() == 0)
		{
			mapTerroristRegion.put("hand", loadTexture(16, 64,"terrorist/hand.png"));
			mapTerroristRegion.put("leg", loadTexture(32, 64, "terrorist/leg.png"));
			mapTerroristRegion.put("body",loadTexture(64, 64, "terrorist/body.png"));
			mapTerroristRegion.put("head", loadTexture(16, 32, "terrorist/head.png"));
			mapTerroristRegion.put("bomb", loadTexture(64, 32, "terrorist/bomb.png"));
			mapTerroristRegion.put("elbow", loadTexture(16, 32,"terrorist/elbow.png"));
			mapTerroristRegion.put("thai", loadTexture(32, 64, "terrorist/thai.png"));
		}
	}
	
	/**
	 * Each image gets its own atlas and is placed at (0,0), so width and height must be at least
	 * the image's size.
	 */
	private TextureRegion loadTexture(int width, int height, String path) {
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width,
				height, TextureOptions.DEFAULT);
		getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, this,path, 0, 0);
	}

	/**
	 * The image is cut into col by row equal tiles that serve as animation frames.
	 */
	private TiledTextureRegion loadTiledTexture(int width, int height, int col,int row, String path) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(width, height,TextureOptions.DEFAULT);
		getEngine().getTextureManager().loadTexture(textureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas,this, path, 0, 0, col, row);
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();

		// Uses a deep copy of the background region for the sprite.
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,backgroundRegion.deepCopy())));
		// The pause menu is built first; it needs the button regions from onLoadResources.
		loadPauseMenuDialog();

		// Steps the physics 60 times per second with gravity along positive y, which points down
		// the screen because scene y grows downward.
		mPhysicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, SensorManager.GRAVITY_EARTH), true);
		mScene.registerUpdateHandler(mPhysicsWorld);

		// The dots are created once and reused on every move. Because they are attached before the
		// level objects, objects attached later draw over them.
		for (int i = 0; i < TOTAL_PROJECTILE_POINT; i++) {
			Sprite sprite = new Sprite(0, 0, pointRegion.deepCopy());
			sprite.setColor(0, 0, 0);
			mScene.attachChild(sprite);
			pointList.add(sprite);
		}
		
		// The dots stay hidden and parked off-screen at (-16,-16) until a touch-down.
		setPointInvisible();
		bombBodyList=loadBody("xml/bomb.xml");
		
		// Places every level object; the physics world and the bomb body list must already exist.
		loadLevelData();
		final Text loadingText=levelLoadingText();
		// Touch input is enabled once the loading text has faded out
		mScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mScene.detachChild(loadingText);
				mScene.setOnSceneTouchListener(GrenadeDudeMain.this);
			}
		}));
		
		// The remaining count is appended after a literal "0", so 3 remaining reads "Bombs: 03";
		// the same format is used after each throw.
		bombText = new ChangeableText(50, 520, mBombCountFont, "Bombs: 0"
				+ (Constants.TOTAL_BOMB - bombCount));

		mScene.attachChild(bombText);
		// Pads single-digit levels, so level 7 shows "Level : 07" and level 12 shows "Level : 12".
		if(Constants.levelid<10)
			mScene.attachChild(new Text(50, 560, mBombCountFont, "Level : 0" + Constants.levelid));
		else
			mScene.attachChild(new Text(50, 560, mBombCountFont, "Level : " + Constants.levelid));
		
		return mScene;
	}
	
	private Text levelLoadingText()
	{
		// Fades from alpha 1 to 0 over 2 seconds while scaling from 0.5 to 3 over 4 seconds; the
		// timer removes the text at 2 seconds, so the later scaling is never seen.
		ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(new AlphaModifier(2, 1, 0), new ScaleModifier(4, 0.5f, 3));
		Text loadingText = new Text(384, 268, mLoadingFont, "LOADING");
		loadingText.registerEntityModifier(parallelEntityModifier);
		mScene.attachChild(loadingText);
		return loadingText;
	}

	/**
	 * Level coordinates are stored as strings and parsed per entry. For terrain, sandbags, crates,
	 * bricks and mud walls, the point is a centre, and half the region size is subtracted to get
	 * the top-left corner. Planks subtract only a twelfth of their height. Soldiers, terrorists
	 * and civilians use the raw point.
	 */
	private void loadLevelData() {
		for (int i = 0; i < levelList.size(); i++) {
			float pX = Float.parseFloat(levelList.get(i).getXprop());
			float pY = Float.parseFloat(levelList.get(i).getYprop());

			if (levelList.get(i).getID().contains("terrain")) {
				// terrains.xml is parsed again for each terrain entry, and the body is picked by
				// the ID's trailing number; for example, "terrain-3" uses index 2.
				ArrayList<ParseBody> terrainList = loadBody("xml/terrains.xml");
				TextureRegion terrainRegion = mapTerrainRegion.get(levelList.get(i).getID());
				pX -= (terrainRegion.getWidth() / 2.0f);
				pY -= (terrainRegion.getHeight() / 2.0f);
				Terrain terrain = new Terrain(pX, pY, terrainRegion,mPhysicsWorld, terrainList.get(getNumberFromString(levelList.get(i).getID())));
				mScene.attachChild(terrain);
			} else if (levelList.get(i).getID().contains("terrorist")) {
				loadTerrorist(pX, pY);
			} else if (levelList.get(i).getID().contains("sandbag")) {
				pX -= (sandBagRegion.getWidth() / 2.0f);
				pY -= (sandBagRegion.getHeight() / 2.0f);
				loadSandWall(pX, pY);
			} else if (levelList.get(i).getID().contains("civilian")) {
				loadCivilian(pX, pY);
			} else if (levelList.get(i).getID().contains("crate")) {
				pX -= (crateRegion.getWidth() / 2.0f);
				pY -= (crateRegion.getHeight() / 2.0f);
				mScene.attachChild(new Crate(pX, pY, crateRegion, mPhysicsWorld));
			} else if (levelList.get(i).getID().contains("brick")) {
				pX -= (brickRegion.getWidth() / 2.0f);
				pY -= (brickRegion.getHeight() / 2.0f);
				mScene.attachChild(new Brick(pX, pY, brickRegion, mPhysicsWorld));
			} else if (levelList.get(i).getID().contains("plank")) {
				pX -= (plankRegion.getWidth() / 2.0f);
				pY -= (plankRegion.getHeight() / 12.0f);
				// Each plank keeps its full level entry and the scene, and is listed so that later
				// bombs receive it.
				Plank plank = new Plank(pX, pY, plankRegion, mPhysicsWorld,levelList.get(i), mScene);
				plankList.add(plank);
				mScene.attachChild(plank);
			} else if (levelList.get(i).getID().contains("soldier")) {
				// The launch point sits one twelfth of the region width right of, and one
				// twentieth of its height below, the soldier's top-left corner.
				this.projectileX = pX + soldierRegion.getWidth() / 12.0f;
				this.projectileY = pY + soldierRegion.getHeight() / 20.0f;
				soldier = new Soldier(pX, pY, soldierRegion,swooshSound);
				mScene.attachChild(soldier);
			} else if (levelList.get(i).getID().contains("mudwall")) {
				pX -= (mudWallRegion.getWidth() / 2.0f);
				pY -= (mudWallRegion.getHeight() / 2.0f);
				mScene.attachChild(new MudWall(pX, pY, mudWallRegion,mPhysicsWorld, levelList.get(i)));
			}

		}
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Takes the text after the last '-' and converts it to a zero-based index; "terrain-1" gives
	 * 0, and a non-numeric tail throws NumberFormatException.
	 */
	private int getNumberFromString(String data) {
		String[] array = data.split("-");
		return Integer.parseInt(array[array.length - 1]) - 1;
	}

	@SuppressLint("FloatMath")
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float angle, distProjectile;

		// Flips y so the origin is the bottom-left corner. The angle is the touch point's
		// direction from that corner, not the drag direction. Speed is the change in corner
		// distance since touch-down, clamped to 10..100. For example, down at distance 300 and now
		// 360 gives 60, while now 250 gives -50, which is raised to 10.
		float dX = pSceneTouchEvent.getX();
		float dY = Constants.CAMERA_HEIGHT - pSceneTouchEvent.getY();

		angle = (float) Math.atan2(dY, dX);
		float distance = (float) Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2));
		float velocity = distance - this.touchDownDistance;

		if (velocity < 10)
			velocity = 10;
		else if (velocity > 100)
			velocity = 100;

		// On down, the clamped speed of 10 is unused; only the start positions and the distance
		// baseline are recorded.
		if (pSceneTouchEvent.isActionDown()) {
			setPointVisible();
			mTouchX = pSceneTouchEvent.getX();
			mTouchY = pSceneTouchEvent.getY();
			prevPointX = mTouchX;
			prevPointY = mTouchY;
			this.touchDownDistance = distance;
			sceneTouch = true;
			return true;
		} else if (pSceneTouchEvent.isActionMove() && sceneTouch) {
			// Offset from the touch-down point; its length sets the soldier's throw frame.
			float pX = mTouchX - pSceneTouchEvent.getX();
			float pY = mTouchY - pSceneTouchEvent.getY();
			
			float disX = prevPointX - pSceneTouchEvent.getX();
			float disY = prevPointY - pSceneTouchEvent.getY();
			distProjectile = (float) Math.sqrt((disX * disX) + (disY * disY));

			// Only refresh the aim once the finger has moved a few pixels
			if (distProjectile > 5) {
				prevPointX = pSceneTouchEvent.getX();
				prevPointY = pSceneTouchEvent.getY();
				dragDistance = (float) Math.sqrt((pX * pX) + (pY * pY));
				setSoldierSprite();
				createProjectile(angle, velocity);
			}
			return true;
		} else if (pSceneTouchEvent.isActionUp() && sceneTouch) {
			setPointInvisible();

			if (bombCount < Constants.TOTAL_BOMB) {
				bombCount++;
				createBomb();
				bomb.applyBombForce(angle, velocity);
				bombText.setText("Bombs: 0" + (Constants.TOTAL_BOMB - bombCount));
			}
			sceneTouch = false;
			soldier.performReleaseAnimation();
			return true;
		}
		// Other actions, and moves or ups without a prior down, are not consumed.
		return false;
	}

	private void createBomb() {
		// A new Bomb is created for each throw at the launch point; the field keeps only the
		// latest one, which receives the force right after creation.
		bomb = new Bomb(projectileX, projectileY, this, bombRegion,mPhysicsWorld, mScene, bombBlastRegion, bombBodyList,terroristList, civilianList, plankList, bombSound);
		mScene.attachChild(bomb);
	}

	/**
	 * Parses the asset with the shared bodyHandler and closes the stream in finally. On any parse
	 * or IO error, the trace is printed and whatever the handler holds is returned.
	 */
	private ArrayList<ParseBody> loadBody(String path) {
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(bodyHandler);
			InputStream inputStream = getAssets().open(path);
			try {
				xr.parse(new InputSource(new BufferedInputStream(inputStream)));
			} finally {
				inputStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return bodyHandler.getBodyList();
	}

	/**
	 * Same parse flow as loadBody, but with levelHandler, returning its shape list.
	 */
	private ArrayList<CompleteShape> loadLevel(String path) {
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(levelHandler);
			InputStream inputStream = getAssets().open(path);
			try {
				xr.parse(new InputSource(new BufferedInputStream(inputStream)));
			} finally {
				inputStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return levelHandler.getCompleteShapeArrayList();
	}

	private void loadTerrorist(float pX, float pY) {
		// The eleven limb definitions are parsed on the first terrorist only. Each terrorist gets
		// the list size before insertion as its index, so the third one gets 2, and totalTerrorist
		// follows the count.
		if (mapTerrorist.size() == 0) {
			mapTerrorist.put("lefthand",
					loadBody("xml/terrorist/lefthand.xml"));
			mapTerrorist.put("righthand",
					loadBody("xml/terrorist/righthand.xml"));
			mapTerrorist.put("leftleg",
					loadBody("xml/terrorist/leftleg.xml"));
			mapTerrorist.put("rightleg",
					loadBody("xml/terrorist/rightleg.xml"));
			mapTerrorist.put("body", loadBody("xml/terrorist/body.xml"));
			mapTerrorist.put("head", loadBody("xml/terrorist/head.xml"));
			mapTerrorist.put("bomb", loadBody("xml/terrorist/bomb.xml"));
			mapTerrorist.put("leftelbow",
					loadBody("xml/terrorist/leftelbow.xml"));
			mapTerrorist.put("rightelbow",
					loadBody("xml/terrorist/rightelbow.xml"));
			mapTerrorist.put("leftthai",
					loadBody("xml/terrorist/leftthai.xml"));
			mapTerrorist.put("rightthai",
					loadBody("xml/terrorist/rightthai.xml"));
		}
		terroristList.add(new Terrorist(pX, pY, this, mScene, mPhysicsWorld, mapTerrorist,mapTerroristRegion, terroristList.size(),mScoreFont, deathSound));
		Constants.totalTerrorist = terroristList.size();
	}

	private void loadCivilian(float pX, float pY) {
		// Same once-only loading as for terrorists, indexed the same way, but no counter is
		// updated.
		if (mapCivilian.size() == 0) {
			mapCivilian.put("lefthand", loadBody("xml/civilian/lefthand.xml"));
			mapCivilian.put("righthand",loadBody("xml/civilian/righthand.xml"));
			mapCivilian.put("leftleg", loadBody("xml/civilian/leftleg.xml"));
			mapCivilian.put("rightleg", loadBody("xml/civilian/rightleg.xml"));
			mapCivilian.put("body", loadBody("xml/civilian/body.xml"));
			mapCivilian.put("head", loadBody("xml/civilian/head.xml"));
			mapCivilian.put("bomb", loadBody("xml/civilian/bomb.xml"));
			mapCivilian.put("leftelbow",loadBody("xml/civilian/leftelbow.xml"));
			mapCivilian.put("rightelbow",loadBody("xml/civilian/rightelbow.xml"));
			mapCivilian.put("leftthai", loadBody("xml/civilian/leftthai.xml"));
			mapCivilian.put("rightthai", loadBody("xml/civilian/rightthai.xml"));
		}
		civilianList.add(new Civilian(pX, pY, this, mScene, mPhysicsWorld,mapCivilian, mapCivilianRegion, civilianList.size(),civilianDieSound));
	}

	private void loadSandWall(float pX, float pY) {
		// The sandbag body file is parsed on the first sandbag; later sandbags reuse the list.
		if (sandBagList.size() == 0)
			sandBagList = loadBody("xml/sandbag.xml");

		mScene.attachChild(new SandBag(pX, pY, sandBagRegion, mPhysicsWorld,sandBagList));
	}

	// Places the aiming dots along the throw parabola, fading and shrinking them
	@SuppressLint("FloatMath")
	private void createProjectile(float angle, float velocity) {
		// Positions follow x = start + cos·v·t and y = start − (sin·v·t − 4.9t²), with t stepping
		// by 0.5; y is subtracted because scene y grows downward. For example, at 45° and v=100
		// with t=1, the dot sits 70.7 right of and 65.8 above the start. Alpha and scale fall by
		// 1/15 per dot, from 1 to 1/15.
		float time = 0;
		float alpha = 1;
		float tempAlpha = alpha / TOTAL_PROJECTILE_POINT;
		float scale = 1;
		float tempScale = scale / TOTAL_PROJECTILE_POINT;
		for (int i = 0; i < TOTAL_PROJECTILE_POINT; i++) {
			float x = projectileX + FloatMath.cos(angle) * velocity * time;
			float y = projectileY - ((FloatMath.sin(angle) * velocity * time) - 4.9f* ((float) Math.pow(time, 2)));
			time += 0.5f;

			Sprite s = pointList.get(i);
			s.setPosition(x, y);
			s.setScale(scale);
			s.setAlpha(alpha);
			alpha -= tempAlpha;
			scale -= tempScale;
		}
	}

	private void setPointVisible() {
		for (int i = 0; i < TOTAL_PROJECTILE_POINT; i++)
			pointList.get(i).setVisible(true);
	}

	private void setPointInvisible() {
		// Parking the dots off-screen as well as hiding them keeps stale positions from showing
		// when they become visible again on the next down.
		for (int i = 0; i < TOTAL_PROJECTILE_POINT; i++) {
			pointList.get(i).setPosition(-16, -16);
			pointList.get(i).setVisible(false);
		}
	}

	// Picks the soldier's throw frame from the drag length
	@SuppressLint("FloatMath")
	private void setSoldierSprite() {
		// Longer drags pick lower frames: drag 0 gives frame 8, drag 40 gives ceil(2.67)=3 and so
		// frame 5, and any drag above 105 gives frame 0.
		int index = (int) Math.ceil(this.dragDistance / TOTAL_PROJECTILE_POINT);
		if (index > 8)
			index = 8;
		index = 8 - index;
		this.soldier.setCurrentTileIndex(index);
	}

	/**
	 * Returns how many bombs have been thrown in this level.
	 */
	public int getBombCount() {
		return bombCount;
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back toggles the pause menu. When shown, it is modal for updates and touch, so the
		// physics and aiming stop. Other keys return false for default handling.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mScene.hasChildScene()) {

				mMenuScene.back();
			} else {
				this.mScene.setChildScene(this.mMenuScene, false, true, true);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The items are added in order Resume, Retry, Back, and buildAnimations lays them out. The
	 * menu background is disabled so the paused game stays visible behind the buttons.
	 */
	public void loadPauseMenuDialog() {
		this.mMenuScene = new MenuScene(this.mCamera);

		final SpriteMenuItem resumeMenuItem = new SpriteMenuItem(RESUME_BUTTON,
				resumeButtonRegion.deepCopy());
		mMenuScene.addMenuItem(resumeMenuItem);

		final SpriteMenuItem retryMenuItem = new SpriteMenuItem(RETRY_BUTTON,
				retryButtonRegion.deepCopy());
		mMenuScene.addMenuItem(retryMenuItem);

		final SpriteMenuItem backMenuItem = new SpriteMenuItem(BACK_BUTTON,
				backButtonRegion.deepCopy());

		mMenuScene.addMenuItem(backMenuItem);

		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);
		mMenuScene.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Resume removes the menu and resets it for next time. Retry starts a fresh copy of this
		// activity, which reloads the same Constants.levelid, and finishes this one. Back opens
		// SelectLevel and finishes this one.
		switch (pMenuItem.getID()) {
		case RESUME_BUTTON:
			mScene.clearChildScene();
			this.mMenuScene.reset();

			return true;
		case RETRY_BUTTON:

			startActivity(new Intent(this, GrenadeDudeMain.class));
			finish();
			return true;
		case BACK_BUTTON:

			startActivity(new Intent(this, SelectLevel.class));
			finish();
			return true;
		default:
			return false;
		}
	}

}
