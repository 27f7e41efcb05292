/*
 * Runs a shell command as root: the command is written to the phone's su, and the call returns
 * once su has finished. Where su can't be started, the command is dropped.
 */
package com.android.ledsettings;

import java.io.OutputStream;

public class RootCmd {

	public static void RunRootCmd(String cmd) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			OutputStream os = process.getOutputStream();
			os.write((cmd + "\nexit\n").getBytes());
			os.close();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
