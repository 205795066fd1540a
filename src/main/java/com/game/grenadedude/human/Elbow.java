/*
 * Builds one sprite whose dynamic Box2D body and physics connector come from the ParsingBase
 * constructor, optionally mirrors its image, and removes itself once the camera no longer sees it.
 * Terrorist reads the body through getElbowBody to weld it to a Hand.
 */
package com.game.grenadedude.human;

import com.badlogic.gdx.physics.box2d.Body;
import com.game.grenadedude.GrenadeDudeMain;
import com.game.grenadedude.bodyparsing.ParseBody;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Elbow extends ParsingBase {

	private GrenadeDudeMain grenadeDudeMain;
	private Scene mScene;
	
	public Elbow(float pX, float pY, GrenadeDudeMain grenadeDudeMain,TextureRegion bodyRegion, boolean flip,
			PhysicsWorld mPhysicsWorld, ArrayList<ParseBody> bodyList, int index,Scene mScene) {
		super(pX, pY, bodyRegion, mPhysicsWorld, bodyList, index);
		this.grenadeDudeMain = grenadeDudeMain;
		this.mScene = mScene;
		
		// Flipping mirrors only the image. The body outline comes from the ParseBody list that was
		// passed in, which is why Terrorist passes separate "leftelbow" and "rightelbow" outlines.
		if (flip) {
			this.setFlippedHorizontal(true);
		}
		
	}
	
	public Body getElbowBody() {
		return body;
	}


	public void setElbowRotation(float angle) {
		// Box2D angles are in radians, so 90 degrees becomes about 1.571. The position is kept, so
		// only the angle jumps.
		body.setTransform(body.getPosition(), (float) Math.toRadians(angle));
	}
	
	protected void onManagedUpdate(final float mSecondsElapsed) {
		super.onManagedUpdate(mSecondsElapsed);

		if (!grenadeDudeMain.getEngine().getCamera()
				.isRectangularShapeVisible(this)) {
			// The teardown is deferred to the update thread, outside the scene's child iteration.
			// The connector is unregistered before the body is destroyed so it never syncs from a
			// freed body.
			grenadeDudeMain.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
					mPhysicsWorld.destroyBody(body);
					mScene.detachChild(Elbow.this);
				}
			});

		}
	}
}
