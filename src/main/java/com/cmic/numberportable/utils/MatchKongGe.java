package com.cmic.numberportable.utils;

public class MatchKongGe {
	static int skipMid;
	static int skipHead;
	static boolean isContain;

	/**
	 * Counters live in static fields, so they are reset before each run. The result layout is
	 * {name, "1", skipHead, "0", skipMid}.
	 */
	public static String[] LettersMatch(String name, String keyword) {
		skipHead = 0;
		skipMid = 0;
		isContain = false;
		MatchKongGe.getResult(name.toCharArray(), keyword.toCharArray(), name);
		String[] r = new String[] { name, "1", skipHead + "", "0", skipMid + "" };
		return r;
	}

	private static void getResult(char cs[], char keyword[], String name) {
		skipMid = 0;
		isContain = false;
		// Null or empty input ends the recursion, leaving the counters as accumulated so far.
		if ((cs == null) || (cs.length == 0)) {
			return;
		}
		char current = cs[0];
		int length = cs.length;
		// A leading non-digit counts as skipped, and the rest is retried recursively.
		if (!Character.isDigit(current)) {
			if (isContain) {
				MatchKongGe.skipMid++;
			} else {
				MatchKongGe.skipHead++;
			}
			char[] friendList = new char[length - 1];
			int i = 0;
			for (int dest = friendList.length; i < dest; i++) {
				System.arraycopy(keyword, i + 1, friendList, i, dest);
			}
			MatchKongGe.getResult(friendList, keyword, name);
		} else {
			int j = 0;
			for (int i = 0; i < length; i++ ){
				if (j == keyword.length) {
					break;
				}
				if (cs[j + MatchKongGe.skipMid] == keyword[j]) {
					j++;
					isContain = true;
				} else if (Character.isDigit(cs[j])) {
					isContain = false;
					MatchKongGe.skipMid = 0;
					MatchKongGe.skipHead++;
					try {
						char[] friendList = new char[name.length() - MatchKongGe.skipHead];
						int k = 0;
						for (int dest = friendList.length; k < dest; k++) {
							System.arraycopy(keyword, MatchKongGe.skipHead + k, friendList, k, dest);
						}
						MatchKongGe.getResult(friendList, keyword, name);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return;
				} else {
					MatchKongGe.skipMid++;
					continue;
				}
			}
		}
	}
}
