package com.briberia.icontrol.widget.categoryindex;

/**
 * The channel index constructor depends on slash separated paths to build the category index.<br>
 * The 'path separator' is always "/"<br>
 * A "path" is everything separated by /. e.g. "/a/b/c" has path elements "a", "b" and "c"<br>
 * <br>
 * PathNormalizer creates the path from which the path elements will be constructed.
 */
public interface PathNormalizer<T> {

	/**
	 * Must not return null. Runs of slashes count as one separator.
	 */
	public String getNormalizedPath(T sourceObj);
}
