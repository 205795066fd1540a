/*
 * Assembles one figure from eleven ParsingBase-derived parts: two each of Thai, Leg, Hand and
 * Elbow, plus Chest, Bomb and Head. It welds them into a rigid body with ten weld joints.
 * destroyTerroristJoints queues the death work on a RunnableHandler registered with the scene.
 * That work unwelds the parts, turns every fixture into a sensor, and adds score. A floating
 * "1000" then fades out, and only when its fade finishes is the death counted. When the shared
 * counter reaches the total, levelComplete ends the level after one second.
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
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Terrorist {

	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;
	private GrenadeDudeMain grenadeDudeMain;

	/**
	 * Holds every weld joint created in createTerrorist, so destroyTerroristJoints can remove
	 * them.
	 */
	private ArrayList<WeldJoint> jointList;
	/**
	 * The Box2D bodies of all eleven parts. A part that left the screen has had its body destroyed
	 * while its entry stays here.
	 */
	private ArrayList<Body> bodyList;
	private Sound deathSound;

	/**
	 * Spawn point in pixels, used as the origin for each part's offset and for the score text.
	 */
	private float pX = 0.0f;
	private float pY = 0.0f;

	private Font mScoreFont;
	
	/**
	 * Set to true inside the queued death runnable, not when destroyTerroristJoints is called, so
	 * it stays false until the scene's next update.
	 */
	private boolean isDead = false;
	
	// Runs queued work on the scene's update thread
	private RunnableHandler runnableHandler;

	public Terrorist(float pX, float pY, GrenadeDudeMain grenadeDudeMain,
			Scene mScene, PhysicsWorld mPhysicsWorld,
			HashMap<String, ArrayList<ParseBody>> mapTerrorist,
			HashMap<String, TextureRegion> mapTerroristRegion, int index, Font mScoreFont,Sound deathSound) {

		this.pX = pX;
		this.pY = pY;
		this.mScoreFont = mScoreFont;
		this.mScene = mScene;
		this.mPhysicsWorld = mPhysicsWorld;
		this.grenadeDudeMain = grenadeDudeMain;
		this.deathSound = deathSound;
		jointList = new ArrayList<WeldJoint>();
		bodyList = new ArrayList<Body>();
		// Needs every field above already assigned, because each part receives the scene, world
		// and main activity.
		createTerrorist(mapTerrorist, mapTerroristRegion, index);

		// Create a new runnableHandler
		runnableHandler = new RunnableHandler();
		// Registered with the scene, so posted runnables run during the scene's update instead of
		// on the caller's thread.
		mScene.registerUpdateHandler(runnableHandler);

	}

	private void createTerrorist(
			HashMap<String, ArrayList<ParseBody>> mapTerrorist,
			HashMap<String, TextureRegion> mapTerroristRegion, int index) {

		// Each part's top-left corner is an offset from (pX, pY). For example, the head sits at
		// (pX + 12, pY - 16) and the legs sit 60 px down.
		Thai rightThai = new Thai(pX + 22, pY + 45, grenadeDudeMain,
				mapTerroristRegion.get("thai"), false, mPhysicsWorld,
				mapTerrorist.get("rightthai"), index,mScene);
		bodyList.add(rightThai.getThaiBody());
		// Parts are attached in this order, so later ones such as the hands, elbows and head are
		// drawn over the Thai, Leg and Chest sprites.
		mScene.attachChild(rightThai);

		Thai leftThai = new Thai(pX + 4, pY + 45, grenadeDudeMain,
				mapTerroristRegion.get("thai"), true, mPhysicsWorld,
				mapTerrorist.get("leftthai"), index,mScene);
		bodyList.add(leftThai.getThaiBody());
		mScene.attachChild(leftThai);

		Leg rightLeg = new Leg(pX + 26, pY + 60, grenadeDudeMain,
				mapTerroristRegion.get("leg"), false, mPhysicsWorld,
				mapTerrorist.get("rightleg"), index,mScene);
		bodyList.add(rightLeg.getLegBody());
		mScene.attachChild(rightLeg);

		Leg leftLeg = new Leg(pX - 2, pY + 60, grenadeDudeMain,
				mapTerroristRegion.get("leg"), true, mPhysicsWorld,
				mapTerrorist.get("leftleg"), index,mScene);
		bodyList.add(leftLeg.getLegBody());
		mScene.attachChild(leftLeg);

		Chest chest = new Chest(pX, pY, grenadeDudeMain,
				mapTerroristRegion.get("body"), mPhysicsWorld,
				mapTerrorist.get("body"), index,mScene);
		bodyList.add(chest.getBody());
		mScene.attachChild(chest);

		Bomb bomb = new Bomb(pX + 5, pY + 28, grenadeDudeMain,
				mapTerroristRegion.get("bomb"), mPhysicsWorld,
				mapTerrorist.get("bomb"), index,mScene);
		bodyList.add(bomb.getBombBody());
		mScene.attachChild(bomb);
		
		Hand rightHand = new Hand(pX + 34, pY + 5, grenadeDudeMain, mapTerroristRegion.get("hand"), false, mPhysicsWorld, mapTerrorist.get("righthand"), index,mScene);
		bodyList.add(rightHand.getHandBody());
		mScene.attachChild(rightHand);
		
		Hand leftHand = new Hand(pX - 6, pY + 5, grenadeDudeMain, mapTerroristRegion.get("hand"), true, mPhysicsWorld, mapTerrorist.get("lefthand"), index,mScene);
		bodyList.add(leftHand.getHandBody());
		mScene.attachChild(leftHand);
		
		Elbow rightElbow = new Elbow(pX + 38, pY + 25, grenadeDudeMain, mapTerroristRegion.get("elbow"), false, mPhysicsWorld, mapTerrorist.get("rightelbow"), index,mScene);
		bodyList.add(rightElbow.getElbowBody());
		mScene.attachChild(rightElbow);
		
		Elbow leftElbow = new Elbow(pX - 6, pY + 25, grenadeDudeMain, mapTerroristRegion.get("elbow"), true, mPhysicsWorld, mapTerrorist.get("leftelbow"), index,mScene);
		bodyList.add(leftElbow.getElbowBody());
		mScene.attachChild(leftElbow);
		
		Head head = new Head(pX+12,pY-16, grenadeDudeMain, mapTerroristRegion.get("head"), mPhysicsWorld, mapTerrorist.get("head"), index,mScene);
		bodyList.add(head.getHeadBody());
		mScene.attachChild(head);

		WeldJointDef weldJointDef = new WeldJointDef();
		// Welded pairs do not collide with each other. This prevents their overlapping fixtures
		// from pushing apart.
		weldJointDef.collideConnected = false;

		// head and body
		weldJointDef.initialize(head.getHeadBody(), chest.getBody(),
				head.getHeadBody().getWorldCenter());
		// Box2D returns a Joint, which is cast to WeldJoint to match the def type.
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// body and bomb
		weldJointDef.initialize(chest.getBody(), bomb.getBombBody(), bomb
				.getBombBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));
		
		// left hand and body
		weldJointDef.initialize(leftHand.getHandBody(), chest.getBody(), chest
				.getBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));
		
		// right hand and body
		weldJointDef.initialize(rightHand.getHandBody(), chest.getBody(), chest
				.getBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// left hand with left elbow
		weldJointDef.initialize(leftHand.getHandBody(), leftElbow
				.getElbowBody(), leftHand.getHandBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// right hand with right elbow
		weldJointDef.initialize(rightHand.getHandBody(), rightElbow
				.getElbowBody(), rightHand.getHandBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// bomb with left thai
		weldJointDef.initialize(bomb.getBombBody(),
				leftThai.getThaiBody(), bomb
						.getBombBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// bomb with right thai
		weldJointDef.initialize(bomb.getBombBody(),
				rightThai.getThaiBody(), bomb
						.getBombBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// left leg with left thai
		weldJointDef.initialize(leftLeg.getLegBody(), leftThai
				.getThaiBody(), leftThai.getThaiBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));

		// right leg with right thai
		weldJointDef.initialize(rightLeg.getLegBody(), rightThai
				.getThaiBody(), rightThai.getThaiBody().getWorldCenter());
		jointList.add((WeldJoint) mPhysicsWorld.createJoint(weldJointDef));
	}

	public void destroyTerroristJoints() {
		// Posting defers joint and fixture changes to the scene update. Calling this more than
		// once queues the whole death sequence again, including the score.
		runnableHandler.postRunnable(new Runnable() {

			@Override
			public void run() {
				isDead = true;
				for (int i = 0; i < jointList.size(); i++) {
					// Only joints still found on a listed body are destroyed, for the reason given
					// in isJointHeld.
					if (ParsingBase.isJointHeld(bodyList, jointList.get(i)))
						mPhysicsWorld.destroyJoint(jointList.get(i));
				}
				
				for(int i=0; i < bodyList.size(); i++){
					// getFixtureList returns a libGDX Array, so its size is a field. Sensors still
					// report contacts but no longer collide, so the freed parts pass through other
					// bodies.
					for(int j=0; j < bodyList.get(i).getFixtureList().size; j++){
						Fixture fix = bodyList.get(i).getFixtureList().get(j);
						fix.setSensor(true);
					}
				}	
				
				// Adds the flat kill reward to the shared total before the popup appears.
				Constants.totalScore += 1000;
				displayScore();
				
				if(Constants.flagSound) {
					deathSound.play();
				}
			}
		});
	}
	
	private void displayScore() {
		// Over 2 seconds, the alpha goes from 1 to 0 while the scale grows from 0.5 to 2, both at
		// once.
		final ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(new AlphaModifier(2, 1.0f, 0.0f),new ScaleModifier(2, 0.5f, 2));
		// The text is placed at the spawn point, not at the parts' current positions.
		final Text scoreText = new Text(pX, pY, mScoreFont, "1000");
		scoreText.registerEntityModifier(parallelEntityModifier);
		mScene.attachChild(scoreText);
		
		parallelEntityModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The detach and the counter change run on the update thread, outside the modifier
				// callback.
				grenadeDudeMain.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						mScene.detachChild(scoreText);
						Constants.deathTerrorist++;
						// The kill counts only after its popup ends, about 2 s after death. For
						// example, with totalTerrorist 3, the third finished popup triggers
						// levelComplete.
						if(Constants.deathTerrorist >= Constants.totalTerrorist) {
							levelComplete();
						}
					}
				});			
			}
		});
	}
	
	private void levelComplete() {
		// Waits 1 second of scene time before leaving the level.
		mScene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {

                // Display level complete
                Constants.totalScore += (Constants.TOTAL_BOMB - grenadeDudeMain.getBombCount()) * 1000;
                Intent intent = new Intent(grenadeDudeMain,
    					LevelComplete.class);
    			intent.putExtra(Constants.INTENT_WINLOSS, true);
    			grenadeDudeMain.startActivity(intent);
    			// The current activity is finished, so going back does not return to the played
    			// level.
    			grenadeDudeMain.finish();
            }
        }));
	}
	
	public boolean isDead() {
		return isDead;
	}

}
