/*
 * Builds one unflipped sprite whose dynamic Box2D body comes from the ParsingBase constructor, and
 * removes it from the physics world and the scene once it leaves the camera view. Terrorist welds
 * the body returned by getHeadBody to the Chest.
 */
package com.game.grenadedude.human;

import com.badlogic.gdx.physics.box2d.Body;
import com.game.grenadedude.GrenadeDudeMain;
import com.game.grenadedude.bodyparsing.ParseBody;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Head extends ParsingBase {

	private Scene mScene;
	private GrenadeDudeMain grenadeDudeMain;
	
	public Head(float pX, float pY, GrenadeDudeMain grenadeDudeMain,TextureRegion bodyRegion, PhysicsWorld mPhysicsWorld,
			ArrayList<ParseBody> bodyList, int index,Scene mScene) {
		super(pX, pY, bodyRegion, mPhysicsWorld, bodyList, index);
		this.mScene = mScene;
		this.grenadeDudeMain = grenadeDudeMain;
	}
	
	public Body getHeadBody() {
		return body;
	}
	
	protected void onManagedUpdate(final float mSecondsElapsed) {
		super.onManagedUpdate(mSecondsElapsed);

		// This test repeats on each managed update. A part that leaves the view is destroyed
		// together with its joints, and Terrorist.destroyTerroristJoints guards against that case.
		if (!grenadeDudeMain.getEngine().getCamera()
				.isRectangularShapeVisible(this)) {
			// The work is queued for the update thread. The connector is unregistered before the
			// body is destroyed, and the sprite is detached last.
			grenadeDudeMain.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
					mPhysicsWorld.destroyBody(body);
					mScene.detachChild(Head.this);
				}
			});

		}
	}
}
