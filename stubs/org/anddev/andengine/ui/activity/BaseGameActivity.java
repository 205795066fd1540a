/* Stand-in for AndEngine GLES1 (no registry serves it): an Activity that, when created, calls onLoadEngine, onLoadResources,
 * onLoadScene (the engine shows that scene) and onLoadComplete, once. Its content view is a plain
 * View that turns each MotionEvent (down, move, up; x and y taken as the camera's coordinates)
 * into a TouchEvent for the engine. Resume starts the engine, pause stops it. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = onLoadEngine();
		final View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
				final int action = pMotionEvent.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
						|| action == MotionEvent.ACTION_UP) {
					// X and y pass through as camera coordinates; AndEngine maps surface
					// coordinates through the camera first.
					BaseGameActivity.this.mEngine.onTouch(new TouchEvent(action, pMotionEvent.getX(), pMotionEvent.getY()));
				}
				return true;
			}
		});
		setContentView(view);
		onLoadResources();
		this.mEngine.setScene(onLoadScene());
		onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
