package com.game.grenadedude;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
