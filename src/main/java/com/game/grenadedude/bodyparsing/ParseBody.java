package com.game.grenadedude.bodyparsing;

import java.util.ArrayList;

/**
 * Holds the name and the fixtures of one parsed body.
 */
public class ParseBody {

	private String name;
	private ArrayList<Fixture> fixtures;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored list itself, or null until setFixtures is called; changing it changes
	 * this body.
	 */
	public ArrayList<Fixture> getFixtures() {
		return fixtures;
	}

	/**
	 * Stores the list as given; the handler hands over the list it built for this body.
	 */
	public void setFixtures(ArrayList<Fixture> fixtureArrayList) {
		this.fixtures = fixtureArrayList;
	}

}
