/*
 * Holds the list of polygons that make up one fixture of a parsed body.
 */
package com.game.grenadedude.bodyparsing;

import java.util.ArrayList;

public class Fixture {

	private ArrayList<Polygon> polygons;

	public ArrayList<Polygon> getPolygons() {
		return polygons;
	}

	public void setPolygons(ArrayList<Polygon> polygonArrayList) {
		this.polygons = polygonArrayList;
	}
	
}
