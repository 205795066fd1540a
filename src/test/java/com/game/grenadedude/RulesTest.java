/*
 * Checks the rules the game's jobs depend on by playing chosen levels through Device: when a level
 * is won or lost, which bodies a blast or an off-screen bomb removes, what arms the fuse, how the
 * unlocked level is stored and which result buttons appear. Several tests reach into the physics
 * world to place or move bodies before the throw.
 */
package com.game.grenadedude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.game.grenadedude.constants.Constants;

import device.Device;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: when a level ends, what a blast removes, unlocking and the result buttons. */
public class RulesTest extends GameTest {

	/**
	 * A missing extra reads as a loss.
	 */
	private static boolean won(Device device) {
		return device.front().getIntent().getBooleanExtra(Constants.INTENT_WINLOSS, false);
	}

	/**
	 * Opens the result screen with only the outcome extra set; levelid and the stored unlock come
	 * from the caller.
	 */
	private static Device result(boolean win) {
		return new Device(new Intent(RuntimeEnvironment.getApplication(), LevelComplete.class)
				.putExtra(Constants.INTENT_WINLOSS, win));
	}

	/**
	 * Up to 1000 polls of 10 ms, 10 s in all, then 50 ms for the blast to take effect; it consumes
	 * the sound log, so a later screen() no longer lists the blast sound.
	 */
	private static void waitForBlast(Device device) {
		for (int i = 0; i < 1000 && !device.soundsSinceLastLook().contains("sound/bomb.ogg"); i++)
			device.waitSeconds(0.01f);
		device.waitSeconds(0.05f);
	}

	@Test
	public void theWinWaitsForTheLastTerroristAndAddsTheUnusedBombs() {
		Device device = openLevel(3);
		device.drag(20, 580, 54, 546);
		// After one throw and 6 s one terrorist is dead but the level stays open.
		device.waitSeconds(6);
		assertEquals(1, Constants.deathTerrorist);
		assertTrue(device.front() instanceof GrenadeDudeMain);
		device.drag(20, 580, 72, 528);
		waitFor(device, LevelComplete.class, 12);
		assertTrue(won(device));
		// Two kills at 1000 plus three unused bombs at 1000 each give 5000.
		assertEquals(2 * 1000 + 3 * 1000, Constants.totalScore);
	}

	@Test
	public void hittingACivilianLoses() {
		Device device = openLevel(5);
		// This throw at level 5 hits a civilian, which ends the level as a loss.
		device.drag(20, 580, 76, 524);
		waitFor(device, LevelComplete.class, 12);
		assertFalse(won(device));
		assertTrue(device.soundsSinceLastLook().contains("sound/civilian_die.ogg"));
	}

	@Test
	public void aBlastRemovesADynamicPlankItOverlapsButNotAStaticOne() throws Exception {
		Device device = openLevel(12);
		device.drag(20, 580, 75, 525);
		// Level 12's dynamic plank is gone after the blast.
		waitForBlast(device);
		assertFalse(device.screen().contains("image/plank.png"));
		PhysicsWorld world = world(device);
		device.waitSeconds(4);
		// 4 s later no connector is left for any removed sprite.
		assertEquals(0, connectorsOfRemovedSprites(world));
		// Finishing and stepping 1 ms lets Device drop the activity before the next one opens.
		device.front().finish();
		device.waitSeconds(0.001f);
		device = openLevel(11);
		device.drag(20, 580, 75, 525);
		waitForBlast(device);
		// Level 11's static plank survives a blast from the same throw.
		assertTrue(device.screen().contains("image/plank.png"));
	}

	@Test
	public void aBombThatLeavesTheScreenIsRemovedWithoutABlast() throws Exception {
		Device device = openLevel(1);
		int bodies = bodies(device).size();
		device.drag(20, 580, 91, 509);
		// The thrown bomb adds one body.
		assertEquals(bodies + 1, bodies(device).size());
		device.waitSeconds(3);
		// After 3 s it is gone again, with no blast sound and the game still in front.
		assertEquals(bodies, bodies(device).size());
		String screen = device.screen();
		assertFalse(screen.contains("image/bomb.png"));
		assertFalse(screen.contains("sound/bomb.ogg"));
		assertTrue(device.front() instanceof GrenadeDudeMain);
		assertEquals(0, connectorsOfRemovedSprites(world(device)));
	}

	@Test
	public void onlyTheBombsOwnContactArmsItsFuse() throws Exception {
		Device device = openLevel(1);
		device.drag(1, 580, 1, 380);
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		// A dynamic ball under gravity falls during the bomb's flight and touches other bodies,
		// contacts that do not involve the bomb.
		def.position.set(10, 13.7f);
		Body probe = world(device).createBody(def);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.2f);
		probe.createFixture(shape, 1);
		probe.setUserData("probe");
		device.waitSeconds(3);
		// No blast within 3 s, so the probe's contacts armed nothing.
		assertFalse(device.soundsSinceLastLook().contains("sound/bomb.ogg"));
		// The bomb's own contact still sets it off.
		waitForBlast(device);
		assertTrue(device.screen().contains("image/bombblast.png"));
	}

	@Test
	public void aTerroristThatLostAPartOffScreenStillDies() throws Exception {
		Device device = openLevel(1);
		for (Body body : bodies(device))
			if ("terrorist_head#0".equals(body.getUserData()))
				body.setTransform(body.getPosition().x, -3, 0);
		device.waitSeconds(2);
		// Only 10 terrorist entries are left on screen.
		assertEquals(10, count(device.screen(), "terrorist/"));
		drag(device, LEVEL1_THROW);
		waitFor(device, LevelComplete.class, 12);
		// The terrorist still counts as killed, so the throw wins.
		assertTrue(won(device));
	}

	@Test
	public void aReplayNeverLowersTheUnlockedLevel() {
		preferences().edit().putInt(Constants.KEY_LOCKLEVEL, 5).commit();
		Constants.levelid = 2;
		// Winning level 2 moves levelid to 3 but does not lower the stored 5.
		result(true);
		assertEquals(3, Constants.levelid);
		assertEquals(5, preferences().getInt(Constants.KEY_LOCKLEVEL, 0));
		preferences().edit().clear().commit();
		// With nothing stored, a win writes no unlock value at all.
		result(true);
		assertFalse(preferences().contains(Constants.KEY_LOCKLEVEL));
	}

	@Test
	public void nextIsOfferedUpToLevel24AndRetryReplaysLevel25() {
		Constants.levelid = 24;
		// Next is shown after level 24.
		assertTrue(result(true).screen().contains("button/next_btn.png"));
		Constants.levelid = 25;
		Device device = result(true);
		// No next after level 25, so retry moves up and 512,300 falls on it.
		assertFalse(device.screen().contains("button/next_btn.png"));
		device.tap(512, 300);
		assertTrue(device.front() instanceof GrenadeDudeMain);
		// Retry replays level 25.
		assertTrue(device.screen().contains("text \"Level : 25\""));
	}
}
