/*
 * Stand-in for the Android device that hosts the game: it launches the manifest's launcher
 * activity under Robolectric, delivers touches and the back key, presses dialog buttons, lets
 * game time pass, pauses an activity as soon as it finishes and brings the activity it started
 * to the front with its intent. It adds no game rule. Run it with the README's start command.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class Device {

	private ActivityController<? extends Activity> controller;
	private int soundsSeen;

	/** Starts the launcher activity of the manifest, as tapping the game's icon does. */
	public static Device launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0);
		intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		return new Device(intent);
	}

	/** Starts the activity that the intent names, as the game's own startActivity does. */
	public Device(Intent intent) {
		soundsSeen = ShadowLog.getLogsForTag("Sound").size();
		open(intent);
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			controller = Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity in front, or null once the last one has finished. */
	public Activity front() {
		return controller == null ? null : controller.get();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void touch(int action, float x, float y) {
		if (front() == null)
			return;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((ViewGroup) front().findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(0.02f);
	}

	/** The back key goes to an open dialog first, else to the activity in front. */
	public void back() {
		if (front() == null)
			return;
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = dialog();
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			front().dispatchKeyEvent(down);
			front().dispatchKeyEvent(up);
		}
		waitSeconds(0.02f);
	}

	/** Presses the button of the open dialog that reads label. */
	public void press(String label) {
		AlertDialog dialog = dialog();
		if (dialog == null)
			throw new IllegalStateException("no dialog is open");
		for (int which = -3; which <= -1; which++) {
			Button button = dialog.getButton(which);
			if (button != null && label.contentEquals(button.getText())) {
				button.performClick();
				waitSeconds(0.02f);
				return;
			}
		}
		throw new IllegalStateException("the dialog has no button " + label);
	}

	public AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Lets game time pass a millisecond at a time, switching activities as a device does. */
	public void waitSeconds(float seconds) {
		for (long ms = Math.round(seconds * 1000); ms > 0 && front() != null; ms--) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			switchActivities();
		}
	}

	private void switchActivities() {
		Activity activity = front();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null && !activity.isFinishing())
			return;
		controller.pause().stop();
		if (activity.isFinishing())
			controller.destroy();
		controller = null;
		if (next != null)
			open(next);
	}

	/** The asset paths that Sound.play logged since the last call. */
	public String soundsSinceLastLook() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sound");
		StringBuilder sounds = new StringBuilder();
		for (; soundsSeen < logs.size(); soundsSeen++)
			sounds.append(sounds.length() == 0 ? "" : ", ").append(logs.get(soundsSeen).msg);
		return sounds.toString();
	}

	/** What a player sees: the activity in front, the sounds, the scene and any dialog. */
	public String screen() {
		if (front() == null)
			return "the game has closed\n";
		StringBuilder out = new StringBuilder("front: " + front().getClass().getSimpleName() + "\n");
		out.append("sounds: ").append(soundsSinceLastLook()).append("\n");
		Scene scene = ((BaseGameActivity) front()).getEngine().getScene();
		for (String name = "scene"; scene != null; scene = scene.getChildScene(), name = "child scene") {
			out.append(name).append(":\n");
			if (scene.getBackground() != null)
				out.append("  background ").append(describe(scene.getBackground().getSprite()));
			for (int i = 0; i < scene.getChildCount(); i++)
				if (scene.getChild(i).isVisible())
					out.append("  ").append(describe(scene.getChild(i)));
		}
		AlertDialog dialog = dialog();
		if (dialog != null) {
			out.append("dialog: ").append(shadowOf(dialog).getTitle()).append(" / ")
					.append(shadowOf(dialog).getMessage());
			for (int which = -1; which >= -3; which--)
				if (dialog.getButton(which) != null && dialog.getButton(which).getText().length() > 0)
					out.append(" [").append(dialog.getButton(which).getText()).append("]");
			out.append("\n");
		}
		return out.toString();
	}

	private static String describe(IEntity entity) {
		String at = " at " + Math.round(entity.getX()) + "," + Math.round(entity.getY()) + "\n";
		if (entity instanceof Text)
			return "text \"" + ((Text) entity).getText() + "\"" + at;
		if (entity instanceof AnimatedSprite)
			return ((Sprite) entity).getTextureRegion().getAssetPath() + " frame "
					+ ((AnimatedSprite) entity).getCurrentTileIndex() + at;
		if (entity instanceof Sprite)
			return ((Sprite) entity).getTextureRegion().getAssetPath() + at;
		return entity.getClass().getSimpleName() + at;
	}

	/** Plays the steps given on the command line, printing the screen after each. */
	public static void main(String[] args) {
		System.setProperty("device.steps", String.join(" ", args));
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Play {
		@Test
		public void play() {
			Device device = Device.launch();
			System.out.print(device.screen());
			String[] steps = System.getProperty("device.steps").trim().split("\\s+");
			for (int i = 0; i < steps.length && device.front() != null; i++) {
				int first = i;
				switch (steps[i]) {
				case "":
					continue;
				case "tap":
					device.tap(number(steps[++i]), number(steps[++i]));
					break;
				case "drag":
					device.drag(number(steps[++i]), number(steps[++i]), number(steps[++i]), number(steps[++i]));
					break;
				case "back":
					device.back();
					break;
				case "press":
					device.press(steps[++i]);
					break;
				case "wait":
					device.waitSeconds(number(steps[++i]));
					break;
				default:
					throw new IllegalArgumentException("unknown step " + steps[i]
							+ " (tap X Y, drag X1 Y1 X2 Y2, back, press LABEL, wait S)");
				}
				System.out.print("\n> " + String.join(" ", java.util.Arrays.copyOfRange(steps, first, i + 1))
						+ "\n" + device.screen());
			}
		}

		private static float number(String text) {
			return Float.parseFloat(text);
		}
	}
}
