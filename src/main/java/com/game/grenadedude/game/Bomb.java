/*
 * A thrown grenade sprite backed by a dynamic Box2D body built from parsed polygon data, which
 * explodes two seconds after its first contact. The constructor builds the body and makes the bomb
 * the world's contact listener; applyBombForce then launches it. beginContact starts the fuse
 * timer, whose callback plays the sound and calls blastBomb. That pushes and dismembers nearby
 * people, breaks overlapping planks, and queues the blast animation and removeBomb on the bomb's
 * own RunnableHandler. Leaving the screen removes the bomb without a blast; on either path, once
 * the main activity's bomb count reaches TOTAL_BOMB, the LevelComplete screen is scheduled.
 */
package com.game.grenadedude.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.FloatMath;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.game.grenadedude.GrenadeDudeMain;
import com.game.grenadedude.LevelComplete;
import com.game.grenadedude.bodyparsing.Fixture;
import com.game.grenadedude.bodyparsing.ParseBody;
import com.game.grenadedude.bodyparsing.Polygon;
import com.game.grenadedude.bodyparsing.Vertex;
import com.game.grenadedude.constants.Constants;
import com.game.grenadedude.human.Civilian;
import com.game.grenadedude.human.Terrorist;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Bomb extends Sprite implements ContactListener {

	/**
	 * Scratch values for the current body in blastBomb; maxDistance is the blast radius in meters
	 * and maxForce the push at zero distance.
	 */
	private float force, strength;
	private float maxDistance = 3f;
	private int maxForce = 1000;
	private Vector2 bombPosition, bodyPosition;
	/**
	 * Indices of civilians and terrorists already caught by this blast, so each one's joints are
	 * destroyed at most once per bomb.
	 */
	private ArrayList<Integer> civilianIndexList, terroristIndexList;

	private Body bombBody;
	private PhysicsConnector bombBodyConnector;
	private Scene mScene;
	private Sound bombSound;
	private GrenadeDudeMain grenadeDudeMain;
	private PhysicsWorld mPhysicsWorld;
	private RunnableHandler mRunnableHandler;
	private TimerHandler timerHandler;

	private ArrayList<Civilian> civilianList;
	private ArrayList<Terrorist> terroristList;
	private ArrayList<Plank> plankList;
	private TiledTextureRegion bombBlastRegion;

	public Bomb(float pX, float pY, GrenadeDudeMain grenadeDudeMain,
			TextureRegion bombRegion, PhysicsWorld mPhysicsWorld, Scene mScene,
			TiledTextureRegion bombBlastRegion,
			ArrayList<ParseBody> bombBodyList,
			ArrayList<Terrorist> terroristList, ArrayList<Civilian> civilianList,
			ArrayList<Plank> plankList,
			Sound bombSound) 
	{
		super(pX, pY, bombRegion.deepCopy());

		this.mPhysicsWorld = mPhysicsWorld;
		this.mScene = mScene;
		this.terroristList = terroristList;
		this.civilianList = civilianList;
		this.bombBlastRegion = bombBlastRegion;
		this.grenadeDudeMain = grenadeDudeMain;
		this.plankList = plankList;
		this.bombSound = bombSound;

		civilianIndexList = new ArrayList<Integer>();
		terroristIndexList = new ArrayList<Integer>();

		setScale(1.25f);

		setUserData(Constants.USERDATA_BOMB);
		createManualBody(bombBodyList, pX, pY);
		mRunnableHandler = new RunnableHandler();
		// Replaces whatever contact listener the world had, so only this bomb hears contacts until
		// beginContact clears it.
		mPhysicsWorld.setContactListener(this);
		// The scene drives mRunnableHandler, so runnables posted to it from the timer callback run
		// on a later scene update.
		mScene.registerUpdateHandler(mRunnableHandler);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// A bomb that is off camera while its y is above 0 has left through the sides or bottom;
		// one still rising above the top edge has negative y and is kept.
		if ((!grenadeDudeMain.getEngine().getCamera()
				.isRectangularShapeVisible(this))
				&& (this.getY() > 0)) 
		{
			// Removal is posted to the update thread rather than done in the middle of this entity
			// update.
			grenadeDudeMain.runOnUpdateThread(new Runnable() {
				
				@Override
				public void run() {
					if (grenadeDudeMain.getBombCount() >= Constants.TOTAL_BOMB) {
						levelComplete();
					}

					removeBomb();
				}
			});
		}
	}

	/**
	 * Takes the bomb out of the world and the scene, with the handlers it registered.
	 */
	private void removeBomb() {
		// The connector is unregistered before the body is destroyed so it no longer reads that
		// body.
		mPhysicsWorld.unregisterPhysicsConnector(bombBodyConnector);
		mPhysicsWorld.destroyBody(bombBody);
		mScene.detachChild(this);
		mScene.unregisterUpdateHandler(mRunnableHandler);
		mScene.unregisterUpdateHandler(timerHandler);
	}

	private void createManualBody(ArrayList<ParseBody> bombBodyList,
			float pX, float pY) {

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// The body is centred on the scaled sprite and converted to meters; e.g. pX 100 with a
		// scaled width of 40 gives (100 + 20) / 32 = 3.75 m.
		bodyDef.position.set(pixelToMeter(pX + getWidthScaled() / 2),
				pixelToMeter(pY + getHeightScaled() / 2));

		/* Place the body in physiscs world */
		bombBody = mPhysicsWorld.createBody(bodyDef);

		/* Register body with sprite */
		bombBodyConnector = new PhysicsConnector(this,
				bombBody, true, true);
		mPhysicsWorld.registerPhysicsConnector(bombBodyConnector);

		// Only the first parsed body is used; every polygon of every fixture becomes its own Box2D
		// fixture on the one body.
		ArrayList<Fixture> fixtureList = bombBodyList.get(0).getFixtures();
		for (int i = 0; i < fixtureList.size(); i++) {
			ArrayList<Polygon> polygonList = fixtureList.get(i).getPolygons();
			for (int j = 0; j < polygonList.size(); j++) {
				ArrayList<Vector2> vertexList = new ArrayList<Vector2>();
				ArrayList<Vertex> vertices = polygonList.get(j).getVertex();
				for (int k = 0; k < vertices.size(); k++) {
					Vertex v = vertices.get(k);
					// Vertices go from pixels to meters, e.g. (64, 32) becomes (2, 1).
					vertexList.add(new Vector2(pixelToMeter(v.getX()),
							pixelToMeter(v.getY())));
				}

				/* aVertices is converting arraylist to array. */
				int vertexCount = vertexList.size();
				Vector2[] aVertices = new Vector2[vertexCount];
				for (int s = 0; s < vertexCount; s++) {
					aVertices[s] = vertexList.get(s);
				}
				PolygonShape bombShape = new PolygonShape();
				bombShape.set(aVertices);

				// Density 1, elasticity 0.30, friction 1, not a sensor, in the bomb category with
				// the bomb mask, so it hits walls, terrorists and other bombs.
				FixtureDef bombFixtureDef = PhysicsFactory.createFixtureDef(1,
						0.30f, 1, false, Constants.CATEGORYBIT_BOMB,
						Constants.MASKBIT_BOMB, (short) 0);

				bombFixtureDef.shape = bombShape;
				bombBody.createFixture(bombFixtureDef);
				// Box2D copies the shape into the fixture, so the native shape can be freed right
				// after.
				bombShape.dispose();
			}
		}
		bombBody.setUserData(Constants.USERDATA_BOMB);
	}

	/**
	 * 32 pixels per meter; meterToPixel is the inverse.
	 */
	private float pixelToMeter(float pixelValue) {
		return (pixelValue / 32f);
	}

	@SuppressLint("FloatMath")
	public void applyBombForce(float angle, float force) {
		// Sets the launch velocity directly: force is divided by 5.6 and y is negated because
		// screen y grows downward, so angle 0 throws right and a positive angle throws up. E.g.
		// force 56 at angle 0 gives (10, 0) m/s.
		bombBody.setLinearVelocity(force / 5.6f * FloatMath.cos(angle),
				-force / 5.6f * FloatMath.sin(angle));
	}

	@SuppressLint("FloatMath")
	private void blastBomb() 
	{
		Iterator<Body> bodyIter = mPhysicsWorld.getBodies();
		bombPosition = bombBody.getPosition();
		while (bodyIter.hasNext()) {
			/* Getting next body in a physics world */
			Body body = bodyIter.next();
			bodyPosition = body.getPosition();

			// Calculating the distance between the two objects
			float distX = bodyPosition.x - bombPosition.x;
			float distY = bodyPosition.y - bombPosition.y;

			float distance = FloatMath.sqrt(distX * distX + distY * distY);
			// Strength falls from 1 at the bomb to 0 at the 3 m blast radius, so every body within
			// it is pushed outward. Example: 2 m gives 333.
			strength = (maxDistance - distance) / maxDistance;

			force = strength * maxForce;

			// The angle points from the bomb to the body, so the push is away from the blast
			// centre; e.g. at 1.5 m strength is 0.5 and the force 500.
			float directionOfForce = (float) Math.atan2(distY, distX);
			// Bodies at or beyond 3 m are untouched, as their strength would be zero or negative.
			if (distance < maxDistance) {
				body.applyForce(new Vector2(FloatMath.cos(directionOfForce)
						* force, FloatMath.sin(directionOfForce) * force), body
						.getWorldCenter(), true);

				// Every body within range must carry user data. A name containing '#' has its last
				// '#'-separated token parsed as an index into civilianList or terroristList, e.g.
				// a name ending in "#3" gives index 3.
				String name = body.getUserData().toString();

				if (name.contains("#")) {
					String tokens[] = name.split("#");
					Integer index = Integer.parseInt(tokens[tokens.length - 1]);

					// The two index lists are kept apart, so a civilian and a terrorist with the
					// same index are each handled.
					if (!civilianIndexList.contains(index)) {
						if (name.contains(Constants.USERDATA_CIVILIAN)) {
							civilianIndexList.add(index);
							destroyAllJoints(name, index);
						}
					}

					if (!terroristIndexList.contains(index)) {
						if (name.contains(Constants.USERDATA_TERRORIST)) {
							terroristIndexList.add(index);
							destroyAllJoints(name, index);
						}
					}
				}
			}
		}

		/* For Plank Blast */
		if (plankList.size() > 0) {
			for (int i = 0; i < plankList.size(); i++) {
				// Planks whose sprite overlaps the bomb sprite lose their body, independent of the
				// 3 m radius.
				if (plankList.get(i).collidesWith(this)) {
					plankList.get(i).destroyPlankBody();
				}
			}
		}

		// The blast effect and removal wait for the next scene update instead of running inside
		// the timer callback.
		mRunnableHandler.postRunnable(new Runnable() {
			@Override
			public void run() {
				createBlastEffect(meterToPixel(bombPosition.x),
						meterToPixel(bombPosition.y));
				removeBomb();
			}
		});
	}

	/**
	 * Destroys the person's joints only if they are not already dead; index must be valid for the
	 * list named by the user data.
	 */
	private void destroyAllJoints(String name, int index) {
		if (name.contains(Constants.USERDATA_TERRORIST)
				&& !terroristList.get(index).isDead()) {
			terroristList.get(index).destroyTerroristJoints();
		} else if (name.contains(Constants.USERDATA_CIVILIAN)
				&& !civilianList.get(index).isDead()) {
			civilianList.get(index).destroyCivilianJoints();
		}
	}

	private void createBlastEffect(float bombPosX, float bombPosY) {
		// The blast sprite is shifted left by a tenth of its width and up by a sixth of its height
		// from the bomb's centre in pixels.
		float posX = bombPosX - bombBlastRegion.getWidth() / 10.0f;
		float posY = bombPosY - bombBlastRegion.getHeight() / 6.0f;

		final AnimatedSprite blastSprite = new AnimatedSprite(posX, posY,
				bombBlastRegion.deepCopy());

		long[] time = new long[13];
		int[] frame = new int[13];

		// Play the blast frames in reverse order
		for (int i = 0; i < 13; i++) {
			// 13 frames of 100 ms each, played once, take 1.3 s in total.
			time[i] = 100;
			frame[i] = 12 - i;
		}
		blastSprite.animate(time, frame, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				grenadeDudeMain.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mScene.detachChild(blastSprite);
						// The count is checked here so the last bomb's blast finishes playing
						// before the level ends.
						if (grenadeDudeMain.getBombCount() >= Constants.TOTAL_BOMB) {
							levelComplete();
						}
					}
				});
			}
		});
		mScene.attachChild(blastSprite);
	}

	private void levelComplete() {
		// After a 4 s delay, opens LevelComplete with winloss false and finishes the game
		// activity.
		mScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				Intent intent = new Intent(grenadeDudeMain, LevelComplete.class);
				intent.putExtra(Constants.INTENT_WINLOSS, false);
				grenadeDudeMain.startActivity(intent);
				grenadeDudeMain.finish();
			}
		}));
	}

	private float meterToPixel(float meter) {
		return meter * 32f;
	}

	@Override
	public void beginContact(Contact contact) {
		// Contacts between other bodies are ignored. Removing the listener at once makes sure only
		// the bomb's first contact arms the fuse.
		if (contact.getFixtureA().getBody() != bombBody
				&& contact.getFixtureB().getBody() != bombBody)
			return;
		mPhysicsWorld.setContactListener(null);
		// Two seconds later the sound plays if flagSound is set, then the blast runs.
		timerHandler = new TimerHandler(2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (Constants.flagSound) {
					bombSound.play();
				}
				blastBomb();
			}
		});
		mScene.registerUpdateHandler(timerHandler);
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
