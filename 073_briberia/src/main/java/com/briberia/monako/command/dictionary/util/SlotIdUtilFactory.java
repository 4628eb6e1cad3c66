package com.briberia.monako.command.dictionary.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory of {@link SlotIdUtil}.
 * 
 */
public class SlotIdUtilFactory {
	/** Logger instance */
	private static Log log = LogFactory.getLog(SlotIdUtilFactory.class);

	/** Singleton instance */
	private static SlotIdUtil slotIdUtil;

	/**
	 * No public constructor.
	 */
	private SlotIdUtilFactory() {
	}

	/**
	 * Run-time access to the the singleton instance.
	 * 
	 * @return the slot id util instance
	 */
	public synchronized static SlotIdUtil getSlotIdUtil() {
		// The instance is created lazily under the class lock. The first caller fixes the
		// implementation, and a later change to the system property has no effect.
		if (slotIdUtil == null) {
			// Implementation class name from the system property, with a default
			final String envPropValue = System.getProperty(SlotIdUtil.SLOT_ID_UTIL_PROPERTY_NAME,
					"com.briberia.monako.map.bundle.UriBundleUtil");
			// A blank or unresolvable class name does not fail here; the loader logs it and hands
			// back the pass-through implementation.
			slotIdUtil = loadSlotIdUtil(envPropValue);
		}

		return slotIdUtil;
	}

	/**
	 * Generic loader to be used in case we need to pass some property or environment variable to the a JVM
	 * system property of the form "com.briberia.monako.command.dictionary.util.SlotIdUtil".
	 * <p>
	 * The default implementation uses a stub
	 * </p>
	 * 
	 * @param aSlotIdUtilName
	 *            the name of the factory to instantiate (or <code>null</code> if the descriptor has not
	 *            been defined)
	 * @return the instance loader
	 */
	private static SlotIdUtil loadSlotIdUtil(final String aSlotIdUtilName) {
		// Start from the pass-through so a blank name, a missing class or a failed instantiation
		// still returns a usable DefaultSlotIdUtil.
		SlotIdUtil result = new DefaultSlotIdUtil();
		if (StringUtils.isNotBlank(aSlotIdUtilName)) {
			try {
				Class<?> clazz = Class.forName(aSlotIdUtilName);

				try {
					// newInstance needs an accessible no-argument constructor. A private one
					// raises IllegalAccessException, which switches to the static getInstance()
					// lookup below.
					result = (SlotIdUtil) clazz.newInstance();
				} catch (IllegalAccessException iae) {
					// Try to apply a "Singleton" design pattern
					Method getInstanceMethod = null;
					try {
						getInstanceMethod = clazz.getDeclaredMethod("getInstance", null);
						try {
							// getInstance must be static, since it is invoked with a null target.
							// Every failure here is turned into InstantiationException so it
							// reaches the logging catch below.
							result = (SlotIdUtil) getInstanceMethod.invoke(null, null);
						} catch (ClassCastException cce) {
							throw new InstantiationException(
									"Unable to use the getInstance() singleton pattern (not returning an object with the right interface): "
											+ cce.getMessage());
						} catch (IllegalArgumentException e) {
							throw new InstantiationException(
									"Unable to use the getInstance() singleton pattern: " + e.getMessage());
						} catch (IllegalAccessException e) {
							throw new InstantiationException(
									"Unable to use the getInstance() singleton pattern: " + e.getMessage());
						} catch (InvocationTargetException e) {
							throw new InstantiationException(
									"Unable to use the getInstance() singleton pattern: " + e.getMessage());
						}
					} catch (SecurityException e) {
						throw new InstantiationException("Got a security exception: " + e.getMessage());
					} catch (NoSuchMethodException exc) {
						throw new InstantiationException(
								"Unable to use the singleton getInstance() pattern: " + exc.getMessage());
					}
				}
			} catch (ClassNotFoundException e) {
				// Load errors are only logged, and the caller receives the pass-through instance.
				if (log.isErrorEnabled()) {
					log.error("Unable to find SlotIdUtil class with name " + aSlotIdUtilName
							+ ". Using a default stub", e);
				}
			} catch (InstantiationException e) {
				if (log.isErrorEnabled()) {
					log.error("Unable to create SlotIdUtil class with name " + aSlotIdUtilName
							+ ". Using a default stub", e);
				}
			}
		}
		return result;
	}
}
