/*
 * Gives a terrain sprite a static Box2D body made from one parsed body description, with each
 * parsed polygon becoming one fixture that carries the wall collision category and mask bits.
 * Pixel values are scaled to meters at 32 to 1, and the sprite's scaled size, available once the
 * super constructor has run, fixes the body's centre.
 */
package com.game.grenadedude.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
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

public class Terrain extends Sprite {

	private PhysicsWorld mPhysicsWorld;

	/**
	 * Creates a terrain graphic to be drawn on screen
	 * @param pX
	 * @param pY
	 * @param bodyRegion
	 * @param mPhysicsWorld
	 * @param parseBody
	 */
	public Terrain(float pX, float pY, TextureRegion bodyRegion,
			PhysicsWorld mPhysicsWorld, ParseBody parseBody) {
		super(pX, pY, bodyRegion.deepCopy());
		this.mPhysicsWorld = mPhysicsWorld;

		// Body creation has to follow the super call since it reads the sprite's scaled size.
		this.createManualBody(parseBody, pX, pY); // create box2d terrain body
	}

	/**
	 * Creates a Box2d terrain body from the parsed polygons
	 * @param parseBody
	 * @param pX
	 * @param pY
	 */
	private void createManualBody(ParseBody parseBody, float pX, float pY) {
		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.StaticBody;
		// The body sits at the sprite centre in meters: for pY 200 and height 128 the y is (200 +
		// 64) / 32 = 8.25 m.
		boxBodyDef.position.set(
				pixelToMeter(pX + this.getWidthScaled() / 2),
						pixelToMeter(pY + this.getHeightScaled() / 2));
		// A static body is never moved by the simulation, but still collides with moving bodies.
		Body terrainBody = mPhysicsWorld.createBody(boxBodyDef);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				terrainBody, true, true));

		// A ParseBody with no fixtures or polygons yields a body with no collision shape.
		ArrayList<Fixture> fixtureList = parseBody.getFixtures();
		for (int i = 0; i < fixtureList.size(); i++) {

			ArrayList<Polygon> polygonList = fixtureList.get(i).getPolygons();

			for (int j = 0; j < polygonList.size(); j++) {

				ArrayList<Vector2> vectorList = new ArrayList<Vector2>();

				ArrayList<Vertex> vertexList = polygonList.get(j).getVertex();
				for (int k = 0; k < vertexList.size(); k++) {
					Vertex vertex = vertexList.get(k);
					// Vertex coordinates are body-local, so each is measured from the sprite
					// centre and only scaled here.
					vectorList.add(new Vector2(pixelToMeter(vertex.getX()),
							pixelToMeter(vertex.getY())));
				}

				Vector2[] vector = new Vector2[vectorList.size()];
				for (int l = 0; l < vectorList.size(); l++) {
					vector[l] = vectorList.get(l);
				}

				PolygonShape polygon = new PolygonShape();
				// Box2D needs the vertices to form a convex polygon of at least three points.
				polygon.set(vector);

				// Density 1, elasticity 0 and friction 0.8, not a sensor, filtered with the wall
				// category and mask and group index 0.
				FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.8f, false,
						Constants.CATEGORYBIT_WALL, Constants.MASKBIT_WALL, (short) 0);
				fixtureDef.shape = polygon;

				terrainBody.createFixture(fixtureDef);
				// The fixture keeps its own copy of the shape, so the native PolygonShape is
				// released here.
				polygon.dispose();

			}
		}

		// Tags the body so a Body seen elsewhere can be recognised as terrain.
		terrainBody.setUserData(Constants.USERDATA_TERRAIN);

	}

	/**
	 * Converts pixels to meter to be used in Box2d world
	 * @param position
	 * @return
	 */
	private float pixelToMeter(float position) {
		// 32 pixels make one meter; a 64 px vertex becomes 2 m.
		return (position / 32);
	}
}
