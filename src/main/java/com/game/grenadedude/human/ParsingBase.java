/*
 * Base sprite for every body part. The constructor copies the texture region, creates a dynamic
 * Box2D body centred on the sprite, links the two with a PhysicsConnector, and builds one fixture
 * per parsed polygon. Subclasses use the protected body, connector and world to remove themselves.
 * The static isJointHeld lets Terrorist skip joints whose body is already gone.
 */
package com.game.grenadedude.human;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.game.grenadedude.bodyparsing.Fixture;
import com.game.grenadedude.bodyparsing.ParseBody;
import com.game.grenadedude.bodyparsing.Polygon;
import com.game.grenadedude.bodyparsing.Vertex;
import com.game.grenadedude.constants.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParsingBase extends Sprite {

	protected Body body;
	protected PhysicsConnector physicsConnector;
	protected PhysicsWorld mPhysicsWorld;
	
	public ParsingBase(final float pX, final float pY,
			final TextureRegion bodyRegion, PhysicsWorld mPhysicsWorld, ArrayList<ParseBody> bodyList, int index) {

		// Copies the region so that parts built from the same map entry, such as a left and a
		// right Thai, do not share one region object.
		super(pX, pY, bodyRegion.deepCopy());
		this.mPhysicsWorld = mPhysicsWorld;
		createManualBody(bodyList, pX, pY, index);
		

	}

	private void createManualBody(ArrayList<ParseBody> bodyList, float pX,
			float pY, int index) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Centres the body on the sprite, in meters. For pX 100 and a scaled width of 32, x is
		// (100 + 16) / 32 = 3.625. Because the size is read after super(), the region's dimensions
		// are already set.
		bodyDef.position.set(this.pixelToMeter(pX + this.getWidthScaled() / 2),
				this.pixelToMeter(pY + this.getHeightScaled() / 2));
		body = mPhysicsWorld.createBody(bodyDef);

		// The two true flags let the body drive both the sprite's position and its rotation.
		physicsConnector = new PhysicsConnector(this, body, true, true);
		mPhysicsWorld.registerPhysicsConnector(physicsConnector);

		// fixtures of the first parsed body
		ArrayList<Fixture> fixtureList = bodyList.get(0).getFixtures();

		// loops for each fixture
		for (int m = 0; m < fixtureList.size(); m++) {

			// Only bodyList.get(0) is read, so an empty list throws IndexOutOfBoundsException.
			ArrayList<Polygon> polygonList = fixtureList.get(m).getPolygons();

			// loops through all the polygons in the fixture
			for (int n = 0; n < polygonList.size(); n++) {
				ArrayList<Vector2> vectorList = new ArrayList<Vector2>();
				ArrayList<Vertex> vertexList = polygonList.get(n).getVertex();

				// loops through all the vertex making up one polygon
				for (int k = 0; k < vertexList.size(); k++) {
					Vertex vertex = vertexList.get(k);
					float x = vertex.getX();
					float y = vertex.getY();

					// Vertices use the same 1/32 scale as the body position and are taken as local
					// to the body origin, the sprite centre. Box2D needs each polygon to be convex
					// and within its vertex limit.
					Vector2 vector = new Vector2(pixelToMeter(x), pixelToMeter(y));
					vectorList.add(vector);
				}

				Vector2[] vector2 = new Vector2[vectorList.size()];

				for (int i = 0; i < vector2.length; i++) {
					vector2[i] = vectorList.get(i);
				}

				PolygonShape rectangle = new PolygonShape();
				rectangle.set(vector2);
				// Density 1, restitution 0, friction 0.8, not a sensor, with category and mask
				// bits from Constants and group index 0.
				FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1f, 0, 0.8f, false,
						Constants.CATEGORYBIT_TERRORIST, Constants.MASKBIT_TERRORIST, (short) 0);
				fixtureDef.shape = rectangle;
				body.createFixture(fixtureDef);
				// createFixture copies the shape, so the native PolygonShape can be freed at once.
				rectangle.dispose();
			}
		}
		
		// Tags the body with the outline name and figure index; a name "head" with index 3 gives
		// "head#3".
		body.setUserData(bodyList.get(0).getName() + "#" + index);
	}
	
	/**
	 * A part that left the screen was destroyed together with its joints, and its Body object may
	 * since serve another body; a joint still held by one of a figure's bodies is alive.
	 */
	static boolean isJointHeld(ArrayList<Body> bodyList, Joint joint) {
		// Compares joint identity across every edge of every body. A joint destroyed with its body
		// no longer appears in any list, so it is never matched.
		for (Body body : bodyList) {
			for (JointEdge edge : body.getJointList()) {
				if (edge.joint == joint)
					return true;
			}
		}
		return false;
	}

	private float pixelToMeter(float position) {
		// Uses a fixed 32 pixels per meter, so 64 px becomes 2 m.
		return position/32.0f;
	}
}
