/*
 * Serializable holder for a Jini service's ID, attribute entries, groups and lookup locators.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

public class PersistentData implements Serializable {
	private static final Logger log = Logger.getLogger(PersistentData.class);

	private static final long serialVersionUID = 6927320605420673292L;

	public ServiceID serviceID;

	public Entry[] attrs;

	public String groups[];

	public LookupLocator[] locators;

	/**
	 * Replaces every MTReferenceAtom and MTMismatchStatus entry in attrs with null in place, so
	 * the array keeps its length and callers must skip null slots.
	 */
	public void check() {
		for (int i = 0; i < attrs.length; i++) {
			if (attrs[i] instanceof MTReferenceAtom) {
				log.info("check - Removing ReferenceAtom");
				attrs[i] = null;
			}

			if (attrs[i] instanceof MTMismatchStatus) {
				log.info("check - Removing MismatchStatus");
				attrs[i] = null;
			}
		}
	}
}
