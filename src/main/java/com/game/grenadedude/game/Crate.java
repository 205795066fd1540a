/*
 * A dynamic crate sprite whose box-shaped body, sized from the sprite, is moved by physics and
 * carries user data "crate".
 */
package com.game.grenadedude.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.game.grenadedude.constants.Constants;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Crate extends Sprite {

	private Body crateBody;

	public Crate(float pX, float pY, TextureRegion crateRegion,
			PhysicsWorld mPhysicsWorld) {
		super(pX, pY, crateRegion.deepCopy());

		// Create Crate Body with Physics Engine
		createCrateBody(mPhysicsWorld);

	}

	private void createCrateBody(PhysicsWorld mPhysicsWorld) {
		// Same density, elasticity and friction as Brick, but no filter arguments are passed, so
		// the fixture keeps the library's default collision filter rather than the wall category
		// and mask.
		crateBody = PhysicsFactory.createBoxBody(mPhysicsWorld, this,
				BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(
						0.5f, 0.0f, 0.2f));

		/* Register body with sprite */
		final PhysicsConnector crateConnector = new PhysicsConnector(this,
				crateBody, true, true);
		mPhysicsWorld.registerPhysicsConnector(crateConnector);
		crateBody.setUserData(Constants.USERDATA_CRATE);
	}
}
