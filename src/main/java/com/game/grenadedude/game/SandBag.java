/*
 * Builds a static Box2D body for a sand bag sprite out of the polygons parsed for it. The
 * constructor sizes the sprite first; createManualBody then reads that size to put the body at the
 * sprite's centre, links body and sprite, and adds one polygon fixture for each parsed polygon
 * across every entry of the list, with vertices scaled from pixels to meters.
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
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SandBag extends Sprite {

	private PhysicsWorld mPhysicsWorld;
	
	/**
	 * Creates a sand bag sprite with a static body
	 * @param pX
	 * @param pY
	 * @param sandBagRegion
	 * @param mPhysicsWorld
	 * @param sandBagList
	 */
	public SandBag(float pX, float pY, TextureRegion sandBagRegion,
			PhysicsWorld mPhysicsWorld, ArrayList<ParseBody> sandBagList) {
		super(pX, pY, sandBagRegion.deepCopy());
		this.mPhysicsWorld = mPhysicsWorld;

		// Must run after the super constructor, because the body position depends on the sprite's
		// scaled width and height.
		this.createManualBody(sandBagList, pX, pY); // create box2d body for sand bag
	}

	/**
	 * Creates Box2d body for sand bag from the parsed polygons
	 * @param sandBagList
	 * @param pX
	 * @param pY
	 */
	private void createManualBody(ArrayList<ParseBody> sandBagList, float pX,
			float pY) {
		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.StaticBody;
		// Box2D positions a body by its centre, so half the scaled size is added to the top-left
		// corner; with pX 100 and width 64 the x becomes (100 + 32) / 32 = 4.125 m.
		boxBodyDef.position.set(
				pixelToMeter(pX + this.getWidthScaled() / 2),
						pixelToMeter(pY + this.getHeightScaled() / 2));
		Body sandBagBody = mPhysicsWorld.createBody(boxBodyDef);

		// The connector keeps the sprite's position and rotation in step with the body on each
		// physics update.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				sandBagBody, true, true));

		// Polygons from every ParseBody in the list go onto this one body; an empty list leaves a
		// body with no fixtures.
		for (int m = 0; m < sandBagList.size(); m++) {

			ArrayList<Fixture> fixtureList = sandBagList.get(m).getFixtures();
			for (int i = 0; i < fixtureList.size(); i++) {

				ArrayList<Polygon> polygonList = fixtureList.get(i)
						.getPolygons();

				for (int j = 0; j < polygonList.size(); j++) {

					ArrayList<Vector2> vectorList = new ArrayList<Vector2>();

					ArrayList<Vertex> vertexList = polygonList.get(j)
							.getVertex();
					for (int k = 0; k < vertexList.size(); k++) {
						Vertex vertex = vertexList.get(k);
						// Parsed vertices are used as body-local coordinates, so they are relative
						// to the body centre, not to the sprite corner.
						vectorList.add(new Vector2(
								pixelToMeter(vertex.getX()), pixelToMeter(vertex
										.getY())));
					}

					// PolygonShape.set takes an array, so the list is copied into one of the same
					// length.
					Vector2[] vector = new Vector2[vectorList.size()];
					for (int l = 0; l < vectorList.size(); l++) {
						vector[l] = vectorList.get(l);
					}

					PolygonShape polygon = new PolygonShape();
					// Box2D expects a convex polygon with at least three vertices here.
					polygon.set(vector);

					FixtureDef fixtureDef = new FixtureDef();
					fixtureDef.density = 1;
					fixtureDef.restitution = 0.5f;
					fixtureDef.friction = 0.2f;
					fixtureDef.shape = polygon;

					sandBagBody.createFixture(fixtureDef);
					// createFixture copies the shape, so the native shape can be freed once the
					// fixture exists.
					polygon.dispose();

				}
			}
		}

		// The string tag lets code that only holds the Body tell that it belongs to a sand bag.
		sandBagBody.setUserData(Constants.USERDATA_SANDBAGS);
	}

	/**
	 * Converts pixels to meter to be used in Box2d world
	 * @param position
	 * @return
	 */
	private float pixelToMeter(float position) {
		// Fixed scale of 32 pixels per meter, so 96 px becomes 3 m.
		return (position / 32);
	}
}
