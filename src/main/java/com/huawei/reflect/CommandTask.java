/*
 * Runs an external command as an AsyncTask and returns its output as the result. doInBackground
 * builds the argument list from the String params, starts the process with stderr merged into
 * stdout, reads all output as UTF-8 and waits for exit. The process streams are closed on every
 * path. onPreExecute and onPostExecute time the run, and cancelling the task hands the process to
 * a daemon thread that kills it unless it already exited with 0.
 */
package com.huawei.reflect;

import android.os.AsyncTask;

import com.huawei.logging.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * task to do the cmd...
 */
@SuppressWarnings("deprecation")
public class CommandTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	public static final String TAG = "cmd-task";

	private Process process;

	private long startTime;

	private long endTime;

	private long duration;

	private final long timeout;

	public CommandTask(long _timeout) {

		this.timeout = _timeout;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPostExecute(Result result) {

		super.onPostExecute(result);

		endTime = System.currentTimeMillis();

		// Set only on normal completion: AsyncTask calls onCancelled instead of onPostExecute for
		// a cancelled task, so duration stays 0 then.
		duration = endTime - startTime;

	}

	@Override
	protected Result doInBackground(Params... params) {

		Object result = null;

		try {

			List<String> cmdparams = new ArrayList<String>();

			if (params == null || params.length <= 0) {

				return null;
			}

			for (int i = 0; i < params.length; i++) {

				// Non-String params are dropped, so params of "ls" and 5 run just "ls".
				if (params[i] instanceof String) {

					cmdparams.add((String) params[i]);
				}

			}

			Logger2.debug(TAG, "Running Command: " + cmdparams);

			ProcessBuilder pb = new ProcessBuilder().command(cmdparams)
					.redirectErrorStream(true);

			process = pb.start();

			InputStream errorStream = process.getErrorStream();

			if (process != null) {

				// With stderr redirected, the error stream reads as empty and readStream returns
				// null. This throw is reached only if some error text is read; the IOException is
				// then logged and the result stays null.
				String error = readStream(errorStream);

				if (error != null) {

					throw new IOException("cmd Error: " + error);
				}

			}

			if (process != null) {

				// return the value
				BufferedInputStream bis = new BufferedInputStream(
						process.getInputStream());

				StringBuilder readData = new StringBuilder();

				byte[] buffer = new byte[1024];

				int len;

				while ((len = bis.read(buffer)) > 0) {

					readData.append(new String(buffer, 0, len, TextCodec
							.utf8Charset()));
				}

				bis.close();

				result = readData.toString();

				// Output is read to the end before waitFor, and the exit code is not checked, so a
				// failing command still returns whatever it printed.
				process.waitFor();

				return (Result) result;

			}

		} catch (IOException e) {

			Logger2.debug(TAG, e.toString());

		} catch (InterruptedException e) {

			Logger2.debug(TAG, e.toString());

		} finally {

			// Runs on every path, including the early null return and caught exceptions;
			// closeStreams does nothing for a null process.
			closeStreams(process);
		}

		return (Result) result;
	}

	/**
	 * Joins lines with their terminators removed, so "a\nb" becomes "ab". Returns null rather than
	 * an empty string when nothing was read.
	 */
	private String readStream(InputStream is) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				TextCodec.utf8Charset()));

		StringBuilder result = new StringBuilder();

		String line;

		while ((line = reader.readLine()) != null) {

			result.append(line);
		}

		if (result.length() == 0) {

			return null;
		}

		return result.toString();
	}

	/**
	 * Each stream is closed in its own try, so one failure does not stop the others from closing.
	 */
	private void closeStreams(Process process) {

		if (process != null) {

			try {

				InputStream is = process.getInputStream();
				if (is != null) {
					is.close();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				InputStream es = process.getErrorStream();
				if (es != null) {
					es.close();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				OutputStream os = process.getOutputStream();
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {

				Logger2.debug(TAG, e.toString());
			}

		}
	}

	@Override
	protected void onCancelled() {

		// Uses the process stored by doInBackground; if cancellation comes before pb.start,
		// process is null and nothing is killed.
		killAsync(process);

		super.onCancelled();
	}

	/**
	 * check the process destroy... if not null.
	 * 
	 * @param processor
	 *            the process to check
	 */
	public void checkAndKill(Process processor) {

		try {

			// exitValue throws IllegalThreadStateException while the process is still running, and
			// the catch treats that as needing a kill. A process that already exited with 0 is
			// left alone; one that exited non-zero is still cleaned up.
			if (processor != null && processor.exitValue() != 0) {

				closeStreams(processor);

				killProcess(processor);

			}

		} catch (IllegalThreadStateException e) {

			Logger2.debug(TAG, e.toString());

			closeStreams(processor);

			killProcess(processor);
		}

	}

	public void killAsync(final Process process) {

		if (process != null) {

			Thread task = new Thread(new Runnable() {

				@Override
				public void run() {

					checkAndKill(process);
				}
			});

			task.setDaemon(true);

			task.start();

		}

	}

	/**
	 * kill the process.
	 * 
	 * @param processor
	 *            the process to kill
	 */
	public void killProcess(Process processor) {

		// A pid of 0 means parsing failed, and then the process is destroyed instead; destroy
		// also runs if killProcess throws.
		int pid = parsePid(processor.toString());

		if (pid != 0) {

			try {

				android.os.Process.killProcess(pid);

			} catch (Exception e) {

				Logger2.debug(TAG, e.toString());

				try {

					processor.destroy();

				} catch (Exception e2) {

					Logger2.debug(TAG, e2.toString());
				}

			}

		} else {

			try {

				processor.destroy();

			} catch (Exception e) {

				Logger2.debug(TAG, e.toString());
			}
		}

	}

	/**
	 * parse the Executing process pid.
	 */
	public int parsePid(String processString) {

		int pid = 0;

		try {
			// Takes the text between the first '=' and the first ']', so "name[pid=1234]" gives
			// 1234. A missing ']' or non-numeric text throws, which leaves pid at 0.
			String pidString = processString.substring(
					processString.indexOf("=") + 1,
					processString.indexOf("]")).trim();

			pid = Integer.parseInt(pidString);

		} catch (Exception e) {

			Logger2.debug(TAG, e.toString());
		}

		return pid;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

}
