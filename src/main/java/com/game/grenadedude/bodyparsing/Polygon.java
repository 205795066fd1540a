package com.game.grenadedude.bodyparsing;

import java.util.ArrayList;

/**
 * Holds the vertices that outline one polygon of a fixture.
 */
public class Polygon {

	private ArrayList<Vertex> vertex;

	/**
	 * Returns the stored list itself, or null until setVertex is called.
	 */
	public ArrayList<Vertex> getVertex() {
		return vertex;
	}

	/**
	 * Stores the list as given; the handler hands over the list it built for this polygon.
	 */
	public void setVertex(ArrayList<Vertex> vertexArrayList) {
		this.vertex = vertexArrayList;
	}

}
