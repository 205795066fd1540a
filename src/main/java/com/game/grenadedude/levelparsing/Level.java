/*
 * Groups a level's shapes in one list that starts empty; the setter stores the given list
 * reference itself, replacing the old one.
 */
package com.game.grenadedude.levelparsing;

import java.util.ArrayList;

public class Level {
	ArrayList<CompleteShape> completeShapeArrayList = new ArrayList<CompleteShape>();

	public ArrayList<CompleteShape> getCompleteShapeArrayList() {
		return completeShapeArrayList;
	}

	public void setCompleteShapeArrayList(ArrayList<CompleteShape> completeShapeArrayList) {
		this.completeShapeArrayList = completeShapeArrayList;
	}
}
