/*
 * Runs the system ping binary on a CommandTask and blocks until it finishes. Returns ping's
 * output, or null for an empty address or a failed wait.
 */
package com.huawei.reflect;

import com.huawei.logging.Logger2;

import java.security.SecureRandom;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("deprecation")
public class PingUtils {

	public static String ping(String ip, String[] params) {

		if (ip != null && !ip.isEmpty()) {

			String[] cmdArgs;

			if (params != null && params.length > 0) {

				// Custom flags go between the binary and the address, so params {"-c3"} give
				// {"/system/bin/ping", "-c3", ip}.
				cmdArgs = new String[1 + params.length + 1];

				cmdArgs[0] = "/system/bin/ping";

				for (int i = 0, len = params.length; i < len; i++) {

					cmdArgs[1 + i] = params[i];
				}

				cmdArgs[1 + params.length] = ip;

			} else {

				// These defaults request quiet output, one packet, a 30-second deadline and a
				// 100-byte payload.
				cmdArgs = new String[] { "/system/bin/ping", "-q", "-c1",
						"-w30", "-s100", ip };

			}

			SecureRandom random = new SecureRandom();

			int timeout = random.nextInt();

			CommandTask<String, Integer, String> cmd = new CommandTask<String, Integer, String>(
					timeout);

			cmd.execute(cmdArgs);

			try {

				// get blocks the calling thread until the command's task has finished.
				String result = cmd.get();

				return result;

			} catch (InterruptedException e) {

				Logger2.debug("logman", "" + e.toString());

			} catch (ExecutionException e) {

				Logger2.debug("logman", "" + e.toString());

			}

		}

		return null;

	}

}
