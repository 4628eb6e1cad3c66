package com.briberia.icontrol.web.util;

import CH.ifa.draw.framework.Figure;

import java.util.Comparator;

/** Orders figures from left to right by the left edge of their box. */
public class XComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		int x1 = ((Figure) o1).displayBox().x;
		int x2 = ((Figure) o2).displayBox().x;
		return x1 < x2 ? -1 : (x1 == x2 ? 0 : 1);
	}
}
