/*
 * Holds a package-private list of nested BrokenLine objects, created empty with each instance.
 */
package com.valvalio.ech.woxin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图使用数据
 * 
 */
public class BrokenLine {
	List<BrokenLine> listDatas = new ArrayList<BrokenLine>();
}
