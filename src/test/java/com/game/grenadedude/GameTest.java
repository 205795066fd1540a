/*
 * Shared base for the game's Robolectric tests, with helpers that open screens through Device,
 * throw, poll for an activity and read private physics state by reflection. A test opens a screen,
 * acts on the returned Device, then checks either its screen text or the bodies and connectors of
 * the game activity in front.
 */
package com.game.grenadedude;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.physics.box2d.Body;
import com.game.grenadedude.constants.Constants;

import device.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the game on the device stand-in; Constants are static, so each test starts them afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	/** Level 1's one winning throw, from the README. */
	static final float[] LEVEL1_THROW = { 20, 580, 60, 540 };

	@Before
	public void freshGame() {
		// Sound is switched on so that taps, throws and blasts are logged and can be checked.
		Constants.flagSound = true;
		Constants.levelid = 1;
		Constants.totalScore = 0;
	}

	static Device open(Class<? extends Activity> activity) {
		return new Device(new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/**
	 * levelid has to be set before opening, since the game activity reads it as it starts; the 2.1
	 * s wait gets past the loading time, during which a throw is ignored.
	 */
	static Device openLevel(int level) {
		Constants.levelid = level;
		Device device = open(GrenadeDudeMain.class);
		device.waitSeconds(2.1f);
		return device;
	}

	static void drag(Device device, float[] drag) {
		device.drag(drag[0], drag[1], drag[2], drag[3]);
	}

	/**
	 * Polls in 0.1 s steps, so 12 seconds means at most 120 steps, and stops early once the
	 * activity is in front; it never fails by itself, so callers assert afterwards.
	 */
	static void waitFor(Device device, Class<? extends Activity> activity, float seconds) {
		for (int i = 0; i < seconds * 10 && !activity.isInstance(device.front()); i++)
			device.waitSeconds(0.1f);
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_GRENADEDUDE, 0);
	}

	/**
	 * Works only while GrenadeDudeMain is in front; field.get on any other activity throws.
	 */
	static PhysicsWorld world(Device device) throws Exception {
		java.lang.reflect.Field field = GrenadeDudeMain.class.getDeclaredField("mPhysicsWorld");
		field.setAccessible(true);
		return (PhysicsWorld) field.get(device.front());
	}

	static ArrayList<Body> bodies(Device device) throws Exception {
		ArrayList<Body> bodies = new ArrayList<Body>();
		for (Iterator<Body> it = world(device).getBodies(); it.hasNext();)
			bodies.add(it.next());
		return bodies;
	}

	/** Physics connectors still registered for sprites that have left the scene. */
	static int connectorsOfRemovedSprites(PhysicsWorld world) throws Exception {
		// A connector whose sprite has no parent stays registered after the sprite left the scene,
		// so zero means each removal also unregistered its connector.
		java.lang.reflect.Field connectors = PhysicsWorld.class.getDeclaredField("mConnectors");
		java.lang.reflect.Field shape = PhysicsConnector.class.getDeclaredField("mShape");
		connectors.setAccessible(true);
		shape.setAccessible(true);
		int removed = 0;
		for (Object connector : (List<?>) connectors.get(world))
			if (((IEntity) shape.get(connector)).getParent() == null)
				removed++;
		return removed;
	}

	/**
	 * The limit -1 keeps trailing empty pieces, so the count is pieces minus one: "a/b/a" split on
	 * "a" gives three pieces, a count of two; quoting makes characters such as "." match
	 * literally.
	 */
	static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
