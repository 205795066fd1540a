package com.game.grenadedude.constants;

/**
 * Game-wide values. The mutable fields hold state shared across screens and keep it until it is
 * reset.
 */
public class Constants {
	public static boolean flagSound = true;
	public static int totalScore = 0;
	public static int totalTerrorist = 0;
	public static int deathTerrorist = 0;
	public static int levelid = 1;

	// Shared preferences for getting information from shared preferences
	public static final String PREF_GRENADEDUDE = "grenadedude";

	// Key for locking application to particular level
	public static final String KEY_LOCKLEVEL = "locklevel";

	// Key for intent between WinLoss screen activity and GrenadeDude Main
	// activity
	public static final String INTENT_WINLOSS = "winloss";

	// Total bombs to be thrown
	public static final int TOTAL_BOMB = 5;

	// Definition for all body elements
	public static final String T_HEAD 			= "head";
	public static final String T_BODY 			= "body";
	public static final String T_LEFTHAND 		= "lefthand";
	public static final String T_RIGHTHAND 		= "righthand";
	public static final String T_LEFTELBOW 		= "leftelbow";
	public static final String T_RIGHTELBOW 	= "rightelbow";
	public static final String T_LEFTLEG 		= "leftleg";
	public static final String T_RIGHTLEG 		= "rightleg";
	public static final String T_LEFTTHAI 		= "leftthai";
	public static final String T_RIGHTTHAI 		= "rightthai";
	public static final String T_BOMB			= "bomb";

	// Definition for sprite element
	public static final String SPRITE_HAND 	= "hand";
	public static final String SPRITE_HEAD 	= "head";
	public static final String SPRITE_BODY 	= "body";
	public static final String SPRITE_LEG 	= "leg";
	public static final String SPRITE_THAI 	= "thai";
	public static final String SPRITE_ELBOW = "elbow";
	public static final String SPRITE_BOMB 	= "bomb";

	// Definition for User data of all Manual Body
	public static final String USERDATA_SOLDIER 	= "soldier";
	public static final String USERDATA_CIVILIAN    = "civilian";
	public static final String USERDATA_TERRORIST   = "terrorist";
	public static final String USERDATA_TERRAIN 	= "terrain";

	public static final String USERDATA_BOMB 		= "bomb";
	public static final String USERDATA_WALL 		= "wall";
	public static final String USERDATA_BRICK 		= "brick";
	public static final String USERDATA_CRATE		= "crate";
	public static final String USERDATA_MUDWALL 	= "mudwall";
	public static final String USERDATA_PLANK 		= "plank";
	public static final String USERDATA_SANDBAGS 	= "sandbag";

	// Definition of Physics for all Body or object in the game
	public static final String BODYTYPE_STATIC 	= "static";
	public static final String BODYTYPE_DYNAMIC = "dynamic";

	// Defining categories of collision figure
	public static final short CATEGORYBIT_WALL 			= 1;		// 0000000000000001
	public static final short CATEGORYBIT_TERRORIST		= 2;		// 0000000000000010
	public static final short CATEGORYBIT_BOMB 			= 4;		// 0000000000000100
	public static final short CATEGORYBIT_DEAD 			= 8;		// 0000000000001000

	// Defining masks which objects can collide with
	public static final short MASKBIT_WALL 				= CATEGORYBIT_WALL		+ CATEGORYBIT_TERRORIST + CATEGORYBIT_BOMB;
	/**
	 * Terrorists collide only with bombs and walls (4+1 = 5), not with each other.
	 */
	public static final short MASKBIT_TERRORIST 		= CATEGORYBIT_BOMB 		+ CATEGORYBIT_WALL;
	public static final short MASKBIT_BOMB 				= CATEGORYBIT_WALL 		+ CATEGORYBIT_TERRORIST + CATEGORYBIT_BOMB;
	/**
	 * Dead parts only collide with terrorist-category fixtures; their own category is absent from
	 * the other masks.
	 */
	public static final short MASKBIT_DEAD 				= CATEGORYBIT_TERRORIST;

	/**
	 * Screen size in pixels used by the camera.
	 */
	public static final int CAMERA_WIDTH  = 1024;
	public static final int CAMERA_HEIGHT = 600;
}
