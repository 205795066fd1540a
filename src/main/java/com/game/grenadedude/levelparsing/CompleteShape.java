/*
 * Holds one shape read from a level file, with each value kept as the raw trimmed text of its XML
 * element. LevelHandler fills it through the setters while parsing, and any field whose element
 * was absent stays null.
 */
package com.game.grenadedude.levelparsing;

public class CompleteShape {
	/**
	 * Every value is an unparsed string, so callers must convert numbers or flags themselves.
	 */
	private String ID;
	private String xprop;
	private String yprop;
	private String angle;
	private String height;
	private String flip;
	private String bodyType;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getXprop() {
		return xprop;
	}
	public void setXprop(String xprop) {
		this.xprop = xprop;
	}
	public String getYprop() {
		return yprop;
	}
	public void setYprop(String yprop) {
		this.yprop = yprop;
	}
	
	public String getAngle() {
		return angle;
	}
	public void setAngle(String angle) {
		this.angle = angle;
	}
	
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getFlip() {
		return flip;
	}
	public void setFlip(String flip) {
		this.flip = flip;
	}
	public String getBodyType() {
		return bodyType;
	}
	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}
}
