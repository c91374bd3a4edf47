package com.galtalix.platform.core.unity;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
