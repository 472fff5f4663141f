/*
 * Holds a process-wide sandbox flag; it is volatile, so every thread sees the latest write.
 */
package com.qualevia.tapngosdk;

public class SandboxMode {

	private static volatile boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		SandboxMode.enabled = enabled;
	}

}
