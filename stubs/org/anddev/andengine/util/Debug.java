/* Stand-in for AndEngine GLES1 (no registry serves it): logging. */
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static void e(final Throwable pThrowable) {
		Log.e("Debug", String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
