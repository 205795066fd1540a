/* Stand-in for AndEngine GLES1 (no registry serves it): a scene of menu items laid out one under the other, centred on the camera.
 * Its items are its children and touch areas; a touch released on an item is a click. */
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}

	private final Camera mCamera;
	private final ArrayList<SpriteMenuItem> mMenuItems = new ArrayList<SpriteMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private boolean mBackgroundEnabled = true;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
		setOnAreaTouchListener(new IOnAreaTouchListener() {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				final IOnMenuItemClickListener listener = MenuScene.this.mOnMenuItemClickListener;
				if (pSceneTouchEvent.isActionUp() && listener != null) {
					return listener.onMenuItemClicked(MenuScene.this, (IMenuItem) pTouchArea, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
				return false;
			}
		});
	}

	public void addMenuItem(final SpriteMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
		this.mBackgroundEnabled = pBackgroundEnabled;
	}

	/** Lays the items out centred horizontally, stacked in the order added, centred as a group. */
	public void buildAnimations() {
		// No animation runs; the items are placed at once, whereas AndEngine hands them to its
		// menu animator.
		float totalHeight = 0;
		for (final SpriteMenuItem item : this.mMenuItems) {
			totalHeight += item.getHeight();
		}
		float y = this.mCamera.getY() + (this.mCamera.getHeight() - totalHeight) / 2;
		for (final SpriteMenuItem item : this.mMenuItems) {
			item.setPosition(this.mCamera.getX() + (this.mCamera.getWidth() - item.getWidth()) / 2, y);
			y += item.getHeight();
		}
	}

	/** Restores the layout. */
	public void reset() {
		buildAnimations();
	}

	/** Closes this menu as its parent scene's child scene. */
	public void back() {
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
		}
	}
}
