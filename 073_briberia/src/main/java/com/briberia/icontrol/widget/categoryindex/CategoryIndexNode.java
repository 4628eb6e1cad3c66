/*
 * Builds a tree from objects using the slash-separated path a PathNormalizer gives for each one,
 * then answers lookups and navigation queries on it. Each path is cut after every run of slashes,
 * and the slashes stay in the segment names, so joining names from the root reproduces the path. A
 * last segment ending in digits, or in digits plus one letter A–F, is split again into a name node
 * and a numeric child. The node reached holds the object as its value. Children are kept in a
 * HashMap, so their order is unspecified until getCategories sorts them.
 */
package com.briberia.icontrol.widget.categoryindex;

import com.briberia.commons.util.NumericalStringComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CategoryIndexNode<T> {

	protected static final Log log = LogFactory.getLog(CategoryIndexNode.class);

	/**
	 * The lazy first group takes the shortest prefix, so "ch12" splits into "ch" and "12", and
	 * "x7B" into "x" and "7B".
	 */
	private static final Pattern nameAndNumberPattern = Pattern.compile("(.*?)(\\d+[A-F]|\\d+)");

	private static final Pattern pathSplitterPattern = Pattern.compile("/+");

	private static final String digitRegex = "\\d+|\\d+[A-F]";

	private static final Comparator<CategoryIndexNode<?>> userViewComparator = new UserViewComparator();

	public static <T> CategoryIndexNode<T> createCategoryIndex(PathNormalizer<T> pathNormalizer, T... channels) {
		return createCategoryIndex(pathNormalizer, new ArrayList<T>(Arrays.asList(channels)));
	}

	public static <T> CategoryIndexNode<T> createCategoryIndex(PathNormalizer<T> pathNormalizer, List<T> channels) {
		return new CategoryIndexNode<T>(pathNormalizer, channels);
	}

	private final CategoryIndexNode<T> parent;

	private final Map<String, CategoryIndexNode<T>> childs = new HashMap<String, CategoryIndexNode<T>>();

	private String name;

	private T value;

	/**
	 * Root constructor: the root has no parent and an empty name, and the channels are inserted in
	 * list order.
	 */
	private CategoryIndexNode(PathNormalizer<T> pathNormalizer, List<T> channels) {
		parent = null;
		name = "";

		for (T channel : channels) {
			if (log.isDebugEnabled()) log.debug("Adding channel: " + channel);
			splitAndAdd(channel, pathNormalizer);
		}
	}

	private CategoryIndexNode(CategoryIndexNode<T> parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	private void splitAndAdd(T sourceObj, PathNormalizer<T> pathNormalizer) {
		CategoryIndexNode<T> node = this;
		String name = pathNormalizer.getNormalizedPath(sourceObj);
		Matcher m = pathSplitterPattern.matcher(name);
		int index = 0;

		// For "/audio/ch12" the leading slash is skipped without moving index, so it stays at the
		// front of the first segment "/audio/"; the remainder "ch12" is added after the loop,
		// giving nodes "/audio/", "ch" and "12".
		while (m.find()) {
			String subName = name.substring(index, m.end());
			if (index == 0 && pathSplitterPattern.matcher(subName).matches()) continue;
			index = m.end();
			node = node.add(subName);
		}

		if (index < name.length()) {
			String subName = name.substring(index, name.length());
			node = node.add(subName);
		}

		// Adding a second object with the same normalized path replaces the first as this node's
		// value.
		node.setNodeValue(sourceObj);
	}

	private CategoryIndexNode<T> add(String name) {
		CategoryIndexNode<T> child = childs.get(name);
		// Split names are stored under their parts, so a lookup of "ch12" misses, and the split
		// branch below reuses "ch" and "12" instead.
		if (child != null) return child;
		Matcher m = nameAndNumberPattern.matcher(name);

		if (m.matches()) {
			String shortName = m.group(1);
			String number = m.group(2);

			if (StringUtils.isNotEmpty(shortName)) {
				CategoryIndexNode<T> category = childs.get(shortName);
				if (category == null) {
					category = new CategoryIndexNode<T>(this, shortName);
					childs.put(shortName, category);
				}

				// The number alone has an empty prefix, so this recursion ends in the branch that
				// creates or reuses the numeric child.
				return category.add(number);

			} else {
				CategoryIndexNode<T> category = childs.get(number);
				if (category == null) {
					category = new CategoryIndexNode<T>(this, number);
					childs.put(number, category);
				}

				return category;
			}

		} else {
			CategoryIndexNode<T> category = new CategoryIndexNode<T>(this, name);
			childs.put(name, category);
			return category;
		}
	}

	public CategoryIndexNode<T> getParent() {
		return parent;
	}

	public T getNodeValue() {
		return value;
	}

	private String getName() {
		return name;
	}

	public String getFullName() {
		// Recursive concatenation up to the root, whose name is empty; because slashes are kept in
		// segment names, this yields for example "/audio/ch12".
		String parentName = parent == null ? "" : parent.getFullName();
		return parentName + name;
	}

	/**
	 * Returns the name of this node. If this node has no value and a single digit child, the child's name is
	 * appended. Leading and trailing whitespace and slashes are removed.
	 */
	public String getSimpleName() {
		String name = getName();
		if (hasOnlyOneChild() && !hasValue()) {
			CategoryIndexNode<T> child = childs.values().iterator().next();
			if (child.isDigit()) {
				// For example, a valueless "ch" whose only child is "12" shows as "ch12".
				name += child.getSimpleName();
			}
		}

		name = name.replaceAll("^[\\s/]+", "").replaceAll("[\\s/]+$", "");
		return name;
	}

	/**
	 * Returns the longest full name among this node and the nodes with a value below it, with "/" shown as " / ".
	 */
	public String getLongestFullNameInTree() {
		String name = getFullName();
		name = name.replaceAll("/", " / ");

		for (CategoryIndexNode<T> child : getNodesWithValue()) {
			String childString = child.getFullName();
			childString = childString.replaceAll("/", " / ");

			// The strict comparison keeps the earlier candidate on a tie, and candidates come in
			// HashMap order.
			if (childString.length() > name.length()) {
				name = childString;
			}
		}

		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CategoryIndexNode<?>)) return false;
		CategoryIndexNode<?> category = (CategoryIndexNode<?>) obj;
		// Only the name is compared, so nodes with the same segment name in different branches are
		// equal.
		return name.equals(category.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public CategoryIndexNode<T> getChildByName(String name) {
		CategoryIndexNode<T> child = childs.get(name);
		if (child != null) return child;

		// Short numeric names are retried with one more leading zero each time: "7" tries "07",
		// "007", "0007" and "00007", then stops once the length reaches 5.
		if (name.matches(digitRegex) && name.length() < 5) {
			return getChildByName("0" + name);
		}
		return null;
	}

	private boolean isHexadecimalDigit(String digit) {
		return digit.matches("[A-F]");
	}

	public boolean hasChildStartingWithDigit(String digit) {
		for (CategoryIndexNode<T> child : childs.values()) {
			// A single letter A–F matches only childless children whose simple name is that letter
			// after optional zeros; anything else matches a simple name made of optional zeros,
			// the argument, then anything, so "1" matches "012".
			if (isHexadecimalDigit(digit)) {
				if (child.getSimpleName().matches("0*" + digit) && child.childs.size() == 0) {
					return true;
				}
			} else {
				if (child.getSimpleName().matches("0*" + digit + ".*")) {
					return true;
				}
			}
		}
		return false;
	}

	public int countChildStartingWith(String prefix) {
		int count = 0;
		for (CategoryIndexNode<T> child : childs.values()) {
			// Same matching rule as hasChildStartingWithDigit, but every hit is counted instead of
			// stopping at the first.
			if (isHexadecimalDigit(prefix)) {
				if (child.getSimpleName().matches("0*" + prefix) && child.childs.size() == 0) ++count;
			} else {
				if (child.getSimpleName().matches("0*" + prefix + ".*")) ++count;
			}

		}
		return count;
	}

	@Override
	public String toString() {
		if (parent == null) return getSimpleName();
		return parent.toString() + " --> " + getSimpleName();
	}

	public void printTree() {
		List<CategoryIndexNode<T>> nodesWithValue = getNodesWithValue();
		for (CategoryIndexNode<T> category : nodesWithValue) {
			System.out.println(category);
		}
	}

	public List<CategoryIndexNode<T>> getNodesWithValue() {
		List<CategoryIndexNode<T>> nodesWithValue = new ArrayList<CategoryIndexNode<T>>();
		// Pre-order: this node comes before its descendants, and siblings come in HashMap order.
		if (hasValue()) nodesWithValue.add(this);

		for (CategoryIndexNode<T> child : childs.values()) {
			nodesWithValue.addAll(child.getNodesWithValue());
		}
		return nodesWithValue;
	}

	public boolean hasValue() {
		return value != null;
	}

	public boolean isRoot() {
		return getParent() == null;
	}

	public boolean isDigit() {
		return name.matches(digitRegex);
	}

	public boolean hasOnlyOneChild() {
		return childs.size() == 1;
	}

	public CategoryIndexNode<T> getNextSelectNode() {
		CategoryIndexNode<T> answer = this;
		// Descends through valueless nodes with exactly one child; returns this node itself when
		// it has a value, or has zero or several children.
		while (answer.hasOnlyOneChild() && !answer.hasValue()) {
			answer = answer.childs.values().iterator().next();
		}
		return answer;
	}

	public CategoryIndexNode<T> getPreviousSelectNode() {
		// Starts at the parent, so it must not be called on the root; the climb stops at the root
		// even when the root is a valueless single-child node.
		CategoryIndexNode<T> answer = getParent();
		while (answer.hasOnlyOneChild() && !answer.hasValue()) {
			CategoryIndexNode<T> parent = answer.getParent();
			if (parent == null) break;
			answer = parent;
		}
		return answer;
	}

	public List<CategoryIndexNode<T>> getCategories() {
		List<CategoryIndexNode<T>> answer = new ArrayList<CategoryIndexNode<T>>();
		for (CategoryIndexNode<T> child : childs.values()) {
			// Numeric children are left out of the category list.
			if (!child.isDigit()) {
				answer.add(child);
			}
		}
		// sort list for user view
		Collections.sort(answer, userViewComparator);
		return answer;
	}

	public boolean isParentOf(CategoryIndexNode<T> child) {
		// Identity walk up the parent chain; a node counts as its own parent here.
		while (child != null) {
			if (child == this) return true;
			child = child.getParent();
		}

		return false;
	}

	public void setNodeValue(T sourceObj) {
		this.value = sourceObj;
	}

	/**
	 * Comparator used for user view sorting.<br> Simple names are compared with a numerical string comparator,
	 * after reducing a leading "//" to "/".
	 */
	public static class UserViewComparator<T> implements Comparator<CategoryIndexNode<T>> {
		NumericalStringComparator<String> numericalStringComparator = new NumericalStringComparator<String>();

		public int compare(CategoryIndexNode<T> o1, CategoryIndexNode<T> o2) {
			String s1 = o1.getSimpleName();
			String s2 = o2.getSimpleName();

			if (s1.startsWith("//")) s1 = s1.substring(1);
			if (s2.startsWith("//")) s2 = s2.substring(1);

			return numericalStringComparator.compare(s1, s2);
		}
	}
}
