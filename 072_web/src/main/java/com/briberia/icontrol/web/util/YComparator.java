package com.briberia.icontrol.web.util;

import CH.ifa.draw.framework.Figure;

import java.util.Comparator;

/** Orders figures from top to bottom by the top edge of their box. */
public class YComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		int y1 = ((Figure) o1).displayBox().y;
		int y2 = ((Figure) o2).displayBox().y;
		return y1 < y2 ? -1 : (y1 == y2 ? 0 : 1);
	}
}
