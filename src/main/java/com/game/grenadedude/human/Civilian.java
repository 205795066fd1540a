/*
 * Assembles a civilian from eleven physics parts (chest, bomb, two Thai, two legs, two hands, two
 * elbows and a head) and holds them together with ten weld joints. The constructor builds and
 * attaches the parts, records each part's body and each joint, and then registers a
 * RunnableHandler on the scene. destroyCivilianJoints uses that handler to break the joints and
 * make every fixture a sensor on the update thread, marks the civilian dead and, two seconds
 * later, replaces the game activity with the level complete screen reporting a loss.
 */
package com.game.grenadedude.human;

import android.content.Intent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.game.grenadedude.GrenadeDudeMain;
import com.game.grenadedude.LevelComplete;
import com.game.grenadedude.bodyparsing.ParseBody;
import com.game.grenadedude.constants.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Class creates a civilian made of welded body parts
 */
public class Civilian {

	private GrenadeDudeMain grenadeDudeMain;
	private PhysicsWorld mPhysicsWorld;
	private Scene mScene;
	private Sound civilianDieSound;
	/**
	 * Registered as an update handler so posted runnables run during a scene update rather than
	 * mid world step.
	 */
	private RunnableHandler runnableHandler;
	/**
	 * Eleven part bodies in creation order; all joints and sensor changes act on these.
	 */
	private ArrayList<Body> bodyList;
	/**
	 * The ten weld joints, kept so they can be destroyed when the civilian dies.
	 */
	private ArrayList<WeldJoint> jointList;
	/**
	 * Becomes true only when the posted death runnable runs, not when destroyCivilianJoints is
	 * called.
	 */
	private boolean isDead;

	/**
	 * Creates a civilian within the game
	 * @param pX
	 * @param pY
	 * @param grenadeDudeMain
	 * @param mScene
	 * @param mPhysicsWorld
	 * @param mapCivilian
	 * @param mapCivilianRegion
	 * @param index
	 * @param civilianDieSound
	 */
	public Civilian(float pX, float pY, GrenadeDudeMain grenadeDudeMain,
			Scene mScene, PhysicsWorld mPhysicsWorld,
			HashMap<String, ArrayList<ParseBody>> mapCivilian,
			HashMap<String, TextureRegion> mapCivilianRegion, int index,
			Sound civilianDieSound) {
		this.isDead = false;
		this.mScene = mScene;
		this.mPhysicsWorld = mPhysicsWorld;
		this.grenadeDudeMain = grenadeDudeMain;
		this.civilianDieSound = civilianDieSound;

		this.bodyList = new ArrayList<Body>();
		this.jointList = new ArrayList<WeldJoint>();

		// Parts are created before the handler exists, so destroyCivilianJoints must only be
		// called after construction returns.
		this.createCivilian(pX, pY, mapCivilian, mapCivilianRegion, index); // add civilian
		this.runnableHandler = new RunnableHandler();
		mScene.registerUpdateHandler(runnableHandler);
	}

	/**
	 * Civilian class creation (actor graphic sprite and body)
	 * @param pX
	 * @param pY
	 * @param mapCivilian
	 * @param mapCivilianRegion
	 * @param index
	 */
	private void createCivilian(float pX, float pY,
			HashMap<String, ArrayList<ParseBody>> mapCivilian,
			HashMap<String, TextureRegion> mapCivilianRegion, int index) {
		// create chest(body first piece) for civilian
		Chest civilianChest = new Chest(pX, pY, grenadeDudeMain,
				mapCivilianRegion.get("body"), mPhysicsWorld,
				mapCivilian.get("body"), index, mScene);
		// Every part is both recorded here and attached to the scene; a part left out of bodyList
		// would keep its solid fixtures on death.
		bodyList.add(civilianChest.getBody());
		mScene.attachChild(civilianChest);

		// create bomb mounted upon chest
		Bomb civilianBomb = new Bomb(pX + 4, pY + 28, grenadeDudeMain,
				mapCivilianRegion.get("bomb"), mPhysicsWorld,
				mapCivilian.get("bomb"), index, mScene);
		// Part positions are pixel offsets from the chest's top-left corner, here 4 right and 28
		// down.
		bodyList.add(civilianBomb.getBombBody());
		mScene.attachChild(civilianBomb);

		// create civilian right thai
		Thai civilianRightThai = new Thai(pX + 15, pY + 45, grenadeDudeMain,
				mapCivilianRegion.get("thai"), true, mPhysicsWorld,
				mapCivilian.get("rightthai"), index, mScene);
		bodyList.add(civilianRightThai.getThaiBody());
		mScene.attachChild(civilianRightThai);

		// create civilian left thai
		Thai civilianLeftThai = new Thai(pX + 3, pY + 45, grenadeDudeMain,
				mapCivilianRegion.get("thai"), false, mPhysicsWorld,
				mapCivilian.get("leftthai"), index, mScene);
		bodyList.add(civilianLeftThai.getThaiBody());
		mScene.attachChild(civilianLeftThai);

		// create civilian right leg
		Leg civilianRightLeg = new Leg(pX + 20, pY + 65, grenadeDudeMain,
				mapCivilianRegion.get("leg"), true, mPhysicsWorld,
				mapCivilian.get("rightleg"), index, mScene);
		bodyList.add(civilianRightLeg.getLegBody());
		mScene.attachChild(civilianRightLeg);
		
		// create civilian left leg
		Leg civilianLeftLeg = new Leg(pX + 2, pY + 65, grenadeDudeMain,
				mapCivilianRegion.get("leg"), false, mPhysicsWorld,
				mapCivilian.get("leftleg"), index, mScene);
		bodyList.add(civilianLeftLeg.getLegBody());
		mScene.attachChild(civilianLeftLeg);

		// create civilian right hand
		Hand civilianRightHand = new Hand(pX + 28, pY + 32, grenadeDudeMain,
				mapCivilianRegion.get("hand"), true, mPhysicsWorld,
				mapCivilian.get("righthand"), index, mScene);
		// 60 degrees for the right side; the left hand and elbow use 300, which is -60, mirroring
		// the pose.
		civilianRightHand.setRotation(60);
		bodyList.add(civilianRightHand.getHandBody());
		mScene.attachChild(civilianRightHand);
		civilianRightHand.setElbowRotation(60);

		// create civilian left hand
		Hand civilianLeftHand = new Hand(pX - 28, pY + 32, grenadeDudeMain,
				mapCivilianRegion.get("hand"), false, mPhysicsWorld,
				mapCivilian.get("lefthand"), index, mScene);
		civilianLeftHand.setRotation(300);
		bodyList.add(civilianLeftHand.getHandBody());
		mScene.attachChild(civilianLeftHand);
		civilianLeftHand.setElbowRotation(300);

		// create civilian right elbow
		Elbow civilianRightElbow = new Elbow(pX + 24, pY + 14, grenadeDudeMain,
				mapCivilianRegion.get("elbow"), true, mPhysicsWorld,
				mapCivilian.get("rightelbow"), index, mScene);
		civilianRightElbow.setRotation(60);
		bodyList.add(civilianRightElbow.getElbowBody());
		mScene.attachChild(civilianRightElbow);
		civilianRightElbow.setElbowRotation(60);

		// create civilian left elbow
		Elbow civilianLeftElbow = new Elbow(pX - 15, pY + 14, grenadeDudeMain,
				mapCivilianRegion.get("elbow"), false, mPhysicsWorld,
				mapCivilian.get("leftelbow"), index, mScene);
		civilianLeftElbow.setRotation(300);
		bodyList.add(civilianLeftElbow.getElbowBody());
		mScene.attachChild(civilianLeftElbow);
		civilianLeftElbow.setElbowRotation(300);

		// create civilian head
		Head civilianHead = new Head(pX + 8, pY - 16, grenadeDudeMain,
				mapCivilianRegion.get("head"), mPhysicsWorld,
				mapCivilian.get("head"), index, mScene);
		bodyList.add(civilianHead.getHeadBody());
		mScene.attachChild(civilianHead);

		// weld the body parts together
		WeldJointDef weldJointDef = new WeldJointDef();

		// Welded pairs do not collide with each other, so overlapping neighbouring parts do not
		// push apart.
		weldJointDef.collideConnected = false;

		// initialize takes the world anchor and current angles, so each pair is welded in the pose
		// the parts were created in; the same def is reused because each call overwrites both
		// bodies, the anchors and the reference angle.
		weldJointDef.initialize(civilianHead.getHeadBody(),
				civilianChest.getBody(), civilianHead.getHeadBody()
						.getWorldCenter());
		// createJoint returns the general Joint type, so the result is cast to WeldJoint for the
		// list.
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianChest.getBody(),
				civilianBomb.getBombBody(), civilianBomb.getBombBody()
						.getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		// Both hands are welded to the chest at the chest centre, and each elbow is welded to its
		// hand at the hand centre.
		weldJointDef.initialize(civilianLeftHand.getHandBody(),
				civilianChest.getBody(), civilianChest.getBody()
						.getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianRightHand.getHandBody(),
				civilianChest.getBody(), civilianChest.getBody()
						.getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianLeftHand.getHandBody(),
				civilianLeftElbow.getElbowBody(), civilianLeftHand
						.getHandBody().getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianRightHand.getHandBody(),
				civilianRightElbow.getElbowBody(), civilianRightHand
						.getHandBody().getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		// The bomb joins the two Thai parts, and each leg is welded to its Thai at the Thai
		// centre, forming the lower body chain.
		weldJointDef.initialize(civilianBomb.getBombBody(),
				civilianLeftThai.getThaiBody(), civilianBomb
						.getBombBody().getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianBomb.getBombBody(),
				civilianRightThai.getThaiBody(), civilianBomb
						.getBombBody().getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianLeftLeg.getLegBody(),
				civilianLeftThai.getThaiBody(), civilianLeftThai
						.getThaiBody().getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));

		weldJointDef.initialize(civilianRightLeg.getLegBody(),
				civilianRightThai.getThaiBody(), civilianRightThai
						.getThaiBody().getWorldCenter());
		jointList.add((WeldJoint) this.mPhysicsWorld
				.createJoint(weldJointDef));
	}

	/**
	 * Breaks all joints and turns every fixture into a sensor when civilian dies
	 */
	public void destroyCivilianJoints() {
		// Box2D forbids destroying joints or changing fixtures while the world is stepping, so the
		// work is deferred to the update handler.
		this.runnableHandler.postRunnable(new Runnable() {
			@Override
			public void run() {

				if(Constants.flagSound){
					civilianDieSound.play();
				}
				isDead = true;
				for (int i = 0; i < jointList.size(); i++) {
					// A joint is destroyed only if ParsingBase.isJointHeld accepts it for this
					// body list.
					if (ParsingBase.isJointHeld(bodyList, jointList.get(i)))
						mPhysicsWorld.destroyJoint(jointList.get(i));
				}
				// Sensor fixtures still report contacts but give no collision response, so the
				// loose parts stop blocking or resting on other fixtures.
				for (int i = 0; i < bodyList.size(); i++) {
					// getFixtureList returns a libgdx Array, whose element count is the size
					// field.
					for (int j = 0; j < bodyList.get(i).getFixtureList().size; j++) {
						Fixture fixture = bodyList.get(i).getFixtureList()
								.get(j);
						fixture.setSensor(true);
					}
				}
				// Runs after the parts are broken apart, so the loss screen follows the visible
				// death.
				levelComplete();
			}
		});
	}

	/**
	 * Opens the level complete screen as a loss after two seconds
	 */
	private void levelComplete() {
		// 2.0 seconds of scene update time pass before the callback runs.
		TimerHandler timerHandler = new TimerHandler(2.0f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						Intent intent = new Intent(grenadeDudeMain, LevelComplete.class);
						// false marks the level as lost for the LevelComplete activity.
						intent.putExtra(Constants.INTENT_WINLOSS, false);
						grenadeDudeMain.startActivity(intent);

						// Finishing the game activity after starting the next one leaves
						// LevelComplete as the screen shown.
						grenadeDudeMain.finish();
					}
				});
		mScene.registerUpdateHandler(timerHandler);
	}

	/**
	 * Reports true once the death runnable has run on the update thread.
	 */
	public boolean isDead() {
		return isDead;
	}

}
