/*
 * Plays each job of the game through Device as a player would: the title, the sound switch, the
 * exit dialog, the level picker, the level layout, aiming and throwing, the blast, winning,
 * losing, the pause menu and the result screen. Each test taps or drags at coordinates chosen to
 * fall inside the drawn buttons or the aiming area, then checks the screen text, the sound log,
 * the static Constants or the Box2D bodies.
 */
package com.game.grenadedude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.game.grenadedude.constants.Constants;

import device.Device;

import java.util.ArrayList;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One test for each job of the game, played as a user plays it. */
public class JobsTest extends GameTest {

	@Test
	public void titleShowsItsPartsAndPlayOpensThePicker() {
		Device device = Device.launch();
		SplashScreen title = (SplashScreen) device.front();
		String screen = device.screen();
		assertTrue(screen.contains("background bg/levelbg.png"));
		assertTrue(screen.contains("label/grenade_dude.png at 112,20"));
		assertTrue(screen.contains("button/play_btn.png at 352,236"));
		assertTrue(screen.contains("button/sound_onoff_btn.png frame 0 at 50,520"));
		// 512,300 falls inside the play button drawn at 352,236; the title finishes as the picker
		// opens.
		device.tap(512, 300);
		assertTrue(device.front() instanceof SelectLevel);
		assertTrue(title.isFinishing());
	}

	@Test
	public void soundButtonSwitchesEverySoundOffAndOn() {
		Device device = Device.launch();
		// 82,552 falls on the sound button at 50,520; frame 1 is its off picture.
		device.tap(82, 552);
		assertFalse(Constants.flagSound);
		assertTrue(device.screen().contains("sound_onoff_btn.png frame 1"));
		// A tap on empty space must leave the title in front.
		device.tap(900, 400);
		assertTrue(device.front() instanceof SplashScreen);
		device.tap(512, 300);
		assertTrue(device.front() instanceof SelectLevel);
		// With sound off, neither the play tap nor the picker logged anything.
		assertEquals("", device.soundsSinceLastLook());
		device.back();
		// The title shown after back reads the static flag, so it still shows the off frame.
		assertTrue(device.screen().contains("sound_onoff_btn.png frame 1"));
		device.tap(82, 552);
		assertTrue(Constants.flagSound);
		device.tap(512, 300);
		// Once switched on, a play tap logs the click and then the picker's music, in that order.
		assertEquals("sound/button_click.ogg, sound/army_drill.ogg", device.soundsSinceLastLook());
	}

	@Test
	public void backAsksBeforeExitingAndNoGoesOn() {
		Device device = Device.launch();
		BaseGameActivity title = (BaseGameActivity) device.front();
		// The first back shows the dialog and stops the engine.
		device.back();
		assertTrue(device.screen().contains("dialog: Exit / Are you sure you want to exit? [Yes] [No]"));
		assertFalse(title.getEngine().isRunning());
		// Device sends this back to the open dialog, which stays open.
		device.back();
		assertNotNull(device.dialog());
		device.press("No");
		assertNull(device.dialog());
		assertTrue(title.getEngine().isRunning());
		device.back();
		// Yes finishes the last activity, so front returns null.
		device.press("Yes");
		assertNull(device.front());
	}

	@Test
	public void pickerUnlocksLevelOneAndOpensOnlyUnlockedLevels() {
		Device device = open(SelectLevel.class);
		// Just opening the picker stores level 1 as unlocked.
		assertEquals(1, preferences().getInt(Constants.KEY_LOCKLEVEL, 0));
		String screen = device.screen();
		// 25 buttons with 24 lock overlays means only level 1 is open.
		assertEquals(25, count(screen, "button/level_btn.png"));
		assertEquals(24, count(screen, "button/level_lock.png"));
		assertTrue(screen.contains("text \"1\" at 160,150"));
		// Reading the log here clears the sounds of opening, so the next check sees only the tap.
		device.soundsSinceLastLook();
		// 338,175 hits a locked button: it clicks but opens nothing.
		device.tap(338, 175);
		assertTrue(device.front() instanceof SelectLevel);
		assertEquals("sound/button_click.ogg", device.soundsSinceLastLook());
		device.tap(170, 175);
		assertTrue(device.front() instanceof GrenadeDudeMain);
		assertEquals(1, Constants.levelid);
		device = open(SelectLevel.class);
		device.back();
		assertTrue(device.front() instanceof SplashScreen);
	}

	@Test
	public void levelPlacesEveryObjectWithItsBodyAndWaitsBeforeTouches() throws Exception {
		// Opened without the loading wait, so the screen still shows LOADING.
		Constants.levelid = 25;
		Device device = open(GrenadeDudeMain.class);
		String screen = device.screen();
		for (String part : new String[] { "terrain/terrain-1.png at 0,440", "image/soldier.png frame 0 at 40,320",
				"image/sandbag.png at 352,375", "image/plank.png at 664,296", "text \"LOADING\"",
				"text \"Bombs: 05\" at 50,520", "text \"Level : 25\" at 50,560" })
			assertTrue(part, screen.contains(part));
		// 22 terrorist and 11 civilian entries match the 33 such bodies counted below.
		assertEquals(3, count(screen, "image/mud_wall.png"));
		assertEquals(22, count(screen, "terrorist/"));
		assertEquals(11, count(screen, "civilian/"));
		ArrayList<String> names = new ArrayList<String>();
		for (Body body : bodies(device))
			names.add(body.getUserData() + " " + body.getType());
		for (String name : new String[] { "terrain StaticBody", "sandbag StaticBody", "mudwall StaticBody",
				"plank DynamicBody", "terrorist_head#0 DynamicBody", "terrorist_head#1 DynamicBody",
				"civilian_head#0 DynamicBody" })
			assertTrue(name, names.contains(name));
		// 1 terrain, 1 sandbag, 3 mud walls, 1 plank and 33 terrorist and civilian bodies give 39;
		// any extra body fails this.
		assertEquals(1 + 1 + 3 + 1 + 33, names.size());

		// Thrown while loading, so the bomb count stays at 05.
		drag(device, LEVEL1_THROW);
		assertTrue(device.screen().contains("Bombs: 05"));
		device.waitSeconds(2);
		assertFalse(device.screen().contains("LOADING"));
		// After the 2 s wait the same throw spends a bomb.
		drag(device, LEVEL1_THROW);
		assertTrue(device.screen().contains("Bombs: 04"));
	}

	@Test
	public void dragAimsWithFifteenDotsAndReleaseThrowsABomb() throws Exception {
		Device device = openLevel(1);
		// Down and move without release, so the aim can be read before the throw.
		device.touch(MotionEvent.ACTION_DOWN, 20, 580);
		device.touch(MotionEvent.ACTION_MOVE, 60, 540);
		String screen = device.screen();
		assertEquals(15, count(screen, "image/point.png"));
		assertTrue(screen.contains("image/soldier.png frame 4"));
		device.touch(MotionEvent.ACTION_UP, 60, 540);
		screen = device.screen();
		assertEquals(0, count(screen, "image/point.png"));
		assertTrue(screen.contains("text \"Bombs: 04\""));
		assertTrue(screen.contains("image/bomb.png"));
		assertTrue(screen.contains("sound/swoosh.ogg"));
		Body bomb = null;
		for (Body body : bodies(device))
			if ("bomb".equals(body.getUserData()))
				bomb = body;
		// The drag moves 40 right and 40 up, so the bomb leaves at 45 degrees; y is negated so
		// that an upward throw gives a positive angle.
		assertEquals(45, Math.toDegrees(Math.atan2(-bomb.getLinearVelocity().y, bomb.getLinearVelocity().x)), 1);
		// The expected speed is the drag length, sqrt(40² + 40²) = 56.57, divided by 5.6, about
		// 10.10, within 0.3.
		assertEquals(56.57 / 5.6, bomb.getLinearVelocity().len(), 0.3);
		device.waitSeconds(1.5f);
		// After 1.5 s the soldier's animation has reached frame 28.
		assertTrue(device.screen().contains("image/soldier.png frame 28"));
	}

	@Test
	public void blastBreaksTheTerroristAndPushesBodiesOutward() throws Exception {
		Device device = openLevel(1);
		drag(device, LEVEL1_THROW);
		Body probe = null;
		Vector2 bomb = null;
		// Each pass reads and clears the sound log; the loop ends once the blast sound appears.
		while (!device.soundsSinceLastLook().contains("sound/bomb.ogg")) {
			for (Body body : bodies(device))
				if ("bomb".equals(body.getUserData()))
					bomb = body.getPosition().cpy();
			if (probe == null && bomb != null) {
				// A sensor with no gravity neither falls nor collides, so only the blast can move
				// it.
				BodyDef def = new BodyDef();
				def.type = BodyDef.BodyType.DynamicBody;
				def.gravityScale = 0;
				probe = world(device).createBody(def);
				CircleShape shape = new CircleShape();
				shape.setRadius(0.1f);
				probe.createFixture(shape, 1).setSensor(true);
				probe.setUserData("probe");
			}
			if (probe != null) {
				// Held 2 units right of the bomb with zero speed each step, so any speed after the
				// blast comes from the push.
				probe.setTransform(bomb.x + 2, bomb.y, 0);
				probe.setLinearVelocity(0, 0);
			}
			device.waitSeconds(0.001f);
		}
		device.waitSeconds(0.05f);
		// A positive x speed means the probe was pushed away from the bomb.
		assertTrue(probe.getLinearVelocity().x > 0);
		String screen = device.screen();
		assertTrue(screen.contains("sound/death.ogg"));
		assertTrue(screen.contains("image/bombblast.png"));
		assertFalse(screen.contains("image/bomb.png"));
		int joints = 0;
		for (Body body : bodies(device))
			joints += body.getJointList().size;
		// Summing every body's joint list gives 0, so no joint is left after the blast, including
		// those of the terrorist.
		assertEquals(0, joints);
	}

	@Test
	public void killingTheLastTerroristScoresAndOpensTheWin() {
		Device device = openLevel(1);
		drag(device, LEVEL1_THROW);
		boolean floatingScore = false;
		// Up to 120 steps of 0.1 s, stopping once the game activity leaves the front; the floating
		// 1000 is checked at each step because it may be gone by the end.
		for (int i = 0; i < 120 && device.front() instanceof GrenadeDudeMain; i++) {
			floatingScore |= device.screen().contains("text \"1000\"");
			device.waitSeconds(0.1f);
		}
		assertTrue(floatingScore);
		assertTrue(device.front() instanceof LevelComplete);
		assertTrue(device.front().getIntent().getBooleanExtra(Constants.INTENT_WINLOSS, false));
		// One kill at 1000 plus four unused bombs at 1000 each gives 5000.
		assertEquals(1000 + 4 * 1000, Constants.totalScore);
	}

	@Test
	public void spendingAllFiveBombsLoses() {
		Device device = openLevel(1);
		// Six short upward drags; the sixth comes after all five bombs are spent.
		for (int i = 0; i < 6; i++)
			device.drag(1, 500, 1, 470);
		assertTrue(device.screen().contains("Bombs: 00"));
		waitFor(device, LevelComplete.class, 20);
		assertTrue(device.front() instanceof LevelComplete);
		// Default true, so a missing extra would also fail this check.
		assertFalse(device.front().getIntent().getBooleanExtra(Constants.INTENT_WINLOSS, true));
	}

	@Test
	public void pauseMenuResumesRetriesAndGoesBack() {
		// Opened without the loading wait, so the level is still loading.
		Device device = open(GrenadeDudeMain.class);
		GrenadeDudeMain game = (GrenadeDudeMain) device.front();
		device.back();
		String screen = device.screen();
		// Back opens the pause menu as a child scene with resume, retry and back at these spots.
		assertTrue(screen.contains("child scene:\n  button/resume_btn.png at 352,108\n"
				+ "  button/retry_btn.png at 352,236\n  button/back_btn.png at 352,364\n"));
		// The loading wait does not run on while the menu is open: after 3 s LOADING still shows.
		device.waitSeconds(3);
		assertTrue(device.screen().contains("LOADING"));
		// Back while the menu is shown closes it.
		device.back();
		assertFalse(device.screen().contains("child scene"));
		device.back();
		// 512,172 is on resume at 352,108.
		device.tap(512, 172);
		assertFalse(device.screen().contains("child scene"));
		device.back();
		// 512,300 is on retry at 352,236; a new game activity opens at the same level.
		device.tap(512, 300);
		assertTrue(device.front() instanceof GrenadeDudeMain);
		assertTrue(device.front() != game);
		assertEquals(1, Constants.levelid);
		device.back();
		// 512,428 is on back at 352,364, which leads to the picker.
		device.tap(512, 428);
		assertTrue(device.front() instanceof SelectLevel);
	}

	@Test
	public void resultScreenShowsTheOutcomeAndItsButtons() {
		Constants.levelid = 3;
		Constants.totalScore = 4000;
		// Level 3 is already unlocked before the win.
		preferences().edit().putInt(Constants.KEY_LOCKLEVEL, 3).commit();
		Device device = new Device(new Intent(RuntimeEnvironment.getApplication(), LevelComplete.class)
				.putExtra(Constants.INTENT_WINLOSS, true));
		String screen = device.screen();
		assertTrue(screen.contains("label/level_complete.png"));
		assertTrue(screen.contains("text \"Score : 4000\""));
		assertTrue(screen.contains("button/next_btn.png at 352,236\n  button/retry_btn.png at 352,390\n"
				+ "  button/back_btn.png at 352,543\n"));
		// A win at level 3 stores 4 as unlocked.
		assertEquals(4, preferences().getInt(Constants.KEY_LOCKLEVEL, 0));
		// 512,450 is on retry at 352,390, which replays level 3, the level just won.
		device.tap(512, 450);
		assertTrue(device.front() instanceof GrenadeDudeMain);
		assertEquals(3, Constants.levelid);

		device = new Device(new Intent(RuntimeEnvironment.getApplication(), LevelComplete.class)
				.putExtra(Constants.INTENT_WINLOSS, false));
		screen = device.screen();
		assertTrue(screen.contains("label/level_fail.png"));
		assertFalse(screen.contains("next_btn") || screen.contains("Score"));
		// Without next, retry and back move up to the first two spots.
		assertTrue(screen.contains("button/retry_btn.png at 352,236\n  button/back_btn.png at 352,390\n"));
		// The back key leads to the picker.
		device.back();
		assertTrue(device.front() instanceof SelectLevel);
	}
}
