package com.game.grenadedude.bodyparsing;

/**
 * One polygon point, in pixels relative to the body's centre.
 */
public class Vertex {

	/**
	 * Both coordinates stay 0 until their setter is called.
	 */
	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

}
