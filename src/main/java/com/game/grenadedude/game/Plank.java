package com.game.grenadedude.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.game.grenadedude.constants.Constants;
import com.game.grenadedude.levelparsing.CompleteShape;

import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Plank extends Sprite {

	private PhysicsWorld mPhysicsWorld;
	private Body plankBody; // plank body
	private PhysicsConnector plankConnector; // moves the sprite with the body
	private String bodyType;	
	private RunnableHandler runnableHandler; // runnable handler
	private Scene mScene;

	/**
	 * Creates a plank sprite with a static or dynamic body
	 * @param pX
	 * @param pY
	 * @param plankRegion
	 * @param mPhysicsWorld
	 * @param completeShape
	 * @param mScene
	 */
	public Plank(float pX, float pY, TextureRegion plankRegion,
			PhysicsWorld mPhysicsWorld, CompleteShape completeShape, Scene mScene) {
		// Each plank gets a deep copy of the shared region rather than the region itself.
		super(pX, pY, plankRegion.deepCopy());
		this.mPhysicsWorld = mPhysicsWorld;
		this.mScene = mScene;
		
		// A missing angle means no rotation. A non-numeric angle string makes parseFloat throw
		// NumberFormatException. The rotation is set before the body is built because
		// createBoxBody takes the body's angle from the sprite.
		if (completeShape.getAngle() == null) {
			this.setRotation(0);
		} else {
			this.setRotation(Float.parseFloat(completeShape.getAngle()));
		}

		// check whether body type is dynamic or static
		if (completeShape.getBodyType().equals(Constants.BODYTYPE_DYNAMIC)) {
			this.bodyType = Constants.BODYTYPE_DYNAMIC;
		} else {
			this.bodyType = Constants.BODYTYPE_STATIC;
		}
		
		this.createPlankBody(); // create plank's Box2d body

		// Runnables posted to this handler run during the scene's update, not on the caller's
		// thread.
		this.runnableHandler = new RunnableHandler();
		mScene.registerUpdateHandler(runnableHandler); // register handler
	}

	/**
	 * Creates the plank's Box2d body, dynamic or static depending on body type
	 */
	private void createPlankBody() {
		if (bodyType.equals(Constants.BODYTYPE_DYNAMIC)) {
			// Fixture values are density 0.5, elasticity 0, friction 1, not a sensor, category 1,
			// mask 7, group 0. Both body types use the same values.
			plankBody = PhysicsFactory.createBoxBody(mPhysicsWorld, this,
					BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0.5f,
							0, 1, false, Constants.CATEGORYBIT_WALL, Constants.MASKBIT_WALL, (short) 0));
		} else {
			plankBody = PhysicsFactory.createBoxBody(mPhysicsWorld, this,
					BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0.5f,
							0, 1, false, Constants.CATEGORYBIT_WALL, Constants.MASKBIT_WALL, (short) 0));
		}

		plankConnector = new PhysicsConnector(this, plankBody, true, true);
		mPhysicsWorld.registerPhysicsConnector(plankConnector);

		// This string tag identifies the body as a plank.
		plankBody.setUserData(Constants.USERDATA_PLANK);
	}

	/** 
	 * Destroys the plank body and detaches the sprite if the plank is dynamic
	 */
	public void destroyPlankBody() {
		// Box2D forbids destroying bodies during a world step, so removal is deferred to the
		// update handler. Static planks, and a plank already removed by an earlier blast, are
		// left alone.
		this.runnableHandler.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (getParent() != null
						&& plankBody.getType().equals(BodyDef.BodyType.DynamicBody)) {
					mPhysicsWorld.unregisterPhysicsConnector(plankConnector);
					mPhysicsWorld.destroyBody(plankBody);
					mScene.detachChild(Plank.this);
				}
			}
		});
	}

}
