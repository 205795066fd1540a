package com.game.grenadedude.human;

import com.badlogic.gdx.physics.box2d.Body;
import com.game.grenadedude.GrenadeDudeMain;
import com.game.grenadedude.bodyparsing.ParseBody;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Characters chest graphic and body to be used in the game
 */
public class Chest extends ParsingBase {

	/**
	 * Chest keeps its own reference to the world passed in, which the removal task uses.
	 */
	private PhysicsWorld mPhysicsWorld;
	private Scene mScene;
	private GrenadeDudeMain grenadeDudeMain;

	/**
	 * Creates a chest body part
	 * @param pX
	 * @param pY
	 * @param grenadeDudeMain
	 * @param bodyRegion
	 * @param mPhysicsWorld
	 * @param bodyList
	 * @param index
	 * @param mScene
	 */
	public Chest(float pX, float pY, GrenadeDudeMain grenadeDudeMain,
			TextureRegion bodyRegion, PhysicsWorld mPhysicsWorld,
			ArrayList<ParseBody> bodyList, int index, Scene mScene) {
		super(pX, pY, bodyRegion, mPhysicsWorld, bodyList,
				index);
		this.grenadeDudeMain = grenadeDudeMain;
		this.mPhysicsWorld = mPhysicsWorld;
		this.mScene = mScene;
	}

	/**
	 * @return Returns chest Body
	 */
	public Body getBody() {
		// This returns the body field inherited from ParsingBase.
		return body;
	}

	/**
	 * This runs every frame. Once the chest leaves the camera view, its removal is posted.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		/**
		 * if chest moves outside of boundaries of camera's scene movement
		 */
		if (!grenadeDudeMain.getEngine().getCamera()
				.isRectangularShapeVisible(this)) {

			/**
			 * runs on the update thread
			 */
			grenadeDudeMain.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Destroying a body during a world step is not allowed, so destruction and
					// detaching run as a posted update-thread task.
					mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
					mPhysicsWorld.destroyBody(body);
					mScene.detachChild(Chest.this);
				}
			});
		}
	}
}
