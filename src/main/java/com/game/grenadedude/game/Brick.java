/*
 * A static brick sprite with a box-shaped physics body sized from the sprite and tagged "brick" in
 * its user data.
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

public class Brick extends Sprite {

	private Body brickBody;

	public Brick(float pX, float pY, TextureRegion brickRegion,
			PhysicsWorld mPhysicsWorld) {
		super(pX, pY, brickRegion.deepCopy());

		// Create Brick Body with Physics Engine
		createBrickBody(mPhysicsWorld);
	}

	private void createBrickBody(PhysicsWorld mPhysicsWorld) {
		// Density 0.5, elasticity 0, friction 0.2, in the wall category with the wall mask, so it
		// collides with walls, terrorists and bombs but not with dead bodies.
		brickBody = PhysicsFactory.createBoxBody(mPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0.5f,
						0.0f, 0.2f, false, Constants.CATEGORYBIT_WALL,
						Constants.MASKBIT_WALL, (short) 0));

		/* Register body with sprite */
		final PhysicsConnector brickConnector = new PhysicsConnector(this,
				brickBody, true, true);
		mPhysicsWorld.registerPhysicsConnector(brickConnector);
		brickBody.setUserData(Constants.USERDATA_BRICK);
	}
}
