/*
 * A ChildrenMenu whose constructor sets name and menu action to one literal.
 */
package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.db.dao.ChildrenMenu;

public class MoreChilderMenu extends ChildrenMenu {
	public MoreChilderMenu(){
		this.setName("更多");
		this.setMenuAction("更多");
	}
}
