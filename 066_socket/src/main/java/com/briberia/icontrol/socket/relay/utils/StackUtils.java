package com.briberia.icontrol.socket.relay.utils;

import org.apache.log4j.Logger;

public class StackUtils {

	private static final Logger log = Logger.getLogger(StackUtils.class);

	/**
	 * The test package lies under the excluded "com.briberia.icontrol.socket" prefix, and inclusion
	 * overrides exclusion.
	 */
	private static final String[] RELEVANT_INCLUDED_PACKAGES = new String[] {
		"com.briberia.icontrol.socket.relay.test"
	};

	/**
	 * Matching is by prefix, so "java" also drops javax classes.
	 */
	private static final String[] RELEVANT_EXCLUDED_PACKAGES = new String[] {
		"com.briberia.icontrol.socket",
		"com.sun",
		"java",
		"sun"
	};

	public static final String getRelevantStackString() {
		return getStackString(Thread.currentThread(), RELEVANT_INCLUDED_PACKAGES, RELEVANT_EXCLUDED_PACKAGES, Integer.MAX_VALUE);
	}

	/**
	 * Keeps only the top-most relevant frame.
	 */
	public static final String getThreadStatus(Thread thread, final String... includedPackages) {
		return getStackString(thread, includedPackages, RELEVANT_EXCLUDED_PACKAGES, 1);
	}

	/**
	 * Returns the stack trace of the specified thread as a string.
	 *
	 * @param thread               The <code>Thread</code> to analyze.
	 * @param includedPackages     Packages whose stack elements are always kept, even if they match an excluded package. May be null.
	 * @param excludedPackages     The list of packages to exclude from the stack analysis. If the package is specified in includedPackages,
	 *                             then this is ignored. May be null.
	 * @param maxLine              The max line count. At least one line is kept if any element is relevant.
	 */
	private static final String getStackString(Thread thread, String[] includedPackages, String[] excludedPackages, int maxLine) {
		StringBuilder stringBuffer = new StringBuilder();
		StackTraceElement[] stackTraceElements = thread.getStackTrace();
		StackTraceElement stackTraceElement;
		int lineCount = 0;
		boolean included;
		boolean excluded;

		for (StackTraceElement stackTraceElement1 : stackTraceElements) {
			stackTraceElement = stackTraceElement1;
			included = false;

			if (includedPackages != null) {
				for (String includedPackage : includedPackages) {
					if (stackTraceElement.getClassName().startsWith(includedPackage)) {
						included = true;
						break;
					}
				}
			}

			excluded = false;

			if (!included && excludedPackages != null) {
				for (String excludedPackage : excludedPackages) {
					if (stackTraceElement.getClassName().startsWith(excludedPackage)) {
						excluded = true;
						break;
					}
				}
			}

			if (!excluded) {
				// Frames of this class are dropped even when an included package matches them.
				if (stackTraceElement.getClassName().equals(StackUtils.class.getName())) {
					excluded = true;
				}
			}

			if (!excluded) {
				// When sampling its own thread, the top frame is Thread.getStackTrace itself.
				if ((thread == Thread.currentThread()) && (stackTraceElement.getClassName().equals(Thread.class.getName()))
					&& (stackTraceElement.getMethodName().equals("getStackTrace"))) {
					excluded = true;
				}
			}

			if (!excluded) {
				if (stringBuffer.length() != 0) {
					stringBuffer.append(" <-- ");
				}
				stringBuffer.append(stackTraceElement.toString());

				// Counting before the check means a maxLine of zero or less still keeps one frame.
				if ((++lineCount) >= maxLine) {
					break;
				}
			}
		}

		// Callers get a fixed marker instead of an empty string when nothing is relevant.
		if (stringBuffer.length() == 0) {
			stringBuffer.append("IrrelevantStack");
		}

		return stringBuffer.toString();
	}
}
