/* Stand-in for AndEngine GLES1 (no registry serves it): an update handler around a libGDX World: each update steps the world, then
 * its connectors. Bodies and joints are created and destroyed straight on the world; a connector
 * stays until it is unregistered. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	static final float PIXEL_TO_METER_RATIO = 32;
	static final int VELOCITY_ITERATIONS = 8;
	static final int POSITION_ITERATIONS = 3;

	protected final World mWorld;
	private final ArrayList<PhysicsConnector> mConnectors = new ArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	public Body createBody(final BodyDef pBodyDef) {
		return this.mWorld.createBody(pBodyDef);
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody);
	}

	public Joint createJoint(final JointDef pJointDef) {
		return this.mWorld.createJoint(pJointDef);
	}

	public void destroyJoint(final Joint pJoint) {
		this.mWorld.destroyJoint(pJoint);
	}

	/** Null is allowed, even inside a contact callback. */
	public void setContactListener(final ContactListener pContactListener) {
		this.mWorld.setContactListener(pContactListener);
	}

	/** A snapshot of the bodies in the world. */
	public Iterator<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		this.mWorld.getBodies(bodies);
		final ArrayList<Body> snapshot = new ArrayList<Body>();
		for (final Body body : bodies) {
			snapshot.add(body);
		}
		return snapshot.iterator();
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mConnectors.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mConnectors.remove(pPhysicsConnector);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		updateConnectors();
	}

	protected void updateConnectors() {
		for (final PhysicsConnector connector : new ArrayList<PhysicsConnector>(this.mConnectors)) {
			if (this.mConnectors.contains(connector)) {
				connector.onUpdate();
			}
		}
	}
}
