/*
 * A static mud wall sprite, scaled by the level shape's height value, with a box-shaped physics
 * body tagged "mudwall".
 */
package com.game.grenadedude.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.game.grenadedude.constants.Constants;
import com.game.grenadedude.levelparsing.CompleteShape;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MudWall extends Sprite {

	private Body mudWallBody;

	public MudWall(float pX, float pY, TextureRegion mudWallRegion,
			PhysicsWorld mPhysicsWorld, CompleteShape shape) {
		super(pX, pY, mudWallRegion.deepCopy());

		// The height string is used as a uniform scale factor: when absent the wall keeps its
		// natural size, "1.5" draws it at one and a half times, and a non-numeric value throws
		// NumberFormatException.
		if (shape.getHeight() == null) {
			setScale(1);
		} else {
			setScale(Float.parseFloat(shape.getHeight()));
		}
		
		// Create MudWall Body with Physics Engine
		createMudWallBody(mPhysicsWorld);
	}

	private void createMudWallBody(PhysicsWorld mPhysicsWorld) {
		// Built after the scale is set, with density 0.5, elasticity 0 and friction 0.2, and,
		// unlike Brick, no collision filter arguments.
		mudWallBody = PhysicsFactory.createBoxBody(mPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0.5f,
						0.0f, 0.2f));

		/* Register body with sprite */
		final PhysicsConnector mudWallConnector = new PhysicsConnector(this,
				mudWallBody, true, true);
		mPhysicsWorld.registerPhysicsConnector(mudWallConnector);
		mudWallBody.setUserData(Constants.USERDATA_MUDWALL);

	}
}
