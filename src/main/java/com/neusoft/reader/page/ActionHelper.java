/*
 * Keeps a shared static list of supported actions. The add method skips an action already present
 * and the remove method ignores an absent one, so as long as only these methods change the list,
 * each action appears in it at most once.
 */
package com.neusoft.reader.page;

import java.util.ArrayList;
import java.util.List;

public class ActionHelper {
	public static final List SUPPORT_ACTION = new ArrayList();

	public static void addSupportAction(Action action)
	  {
	    if (!SUPPORT_ACTION.contains(action))
	      SUPPORT_ACTION.add(action);
	  }

	 public static boolean isSupportAction( Action action )
	  {
	    return SUPPORT_ACTION.contains( action );
	  }

	  public static void removeSupportAction(Action action)
	  {
	    if (SUPPORT_ACTION.contains(action))
	      SUPPORT_ACTION.remove(action);
	  }
}
