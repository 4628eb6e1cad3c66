/*
 * Process-wide map from meta key to Model, created on the first getInstance call and shared by all
 * callers afterwards.
 */
package com.briberia.monako.sam;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton registry of models by meta key.
 */
public class MetaRegistry {

	private static MetaRegistry instance;

	private final Map registry;

	private MetaRegistry() {
		this.registry = new HashMap();
	}

	public static MetaRegistry getInstance() {
		if (instance == null) {
			instance = new MetaRegistry();
		}
		return instance;
	}

	public void putModel(String metaKey, Model aModel) {
		// These checks are Java asserts and run only when assertions are enabled; a repeated key
		// replaces the earlier model.
		assert (aModel != null):"Missing mandatory model argument";
		assert (StringUtils.isNotBlank(metaKey)):"Missing mandatory model meta key argument";
		this.registry.put(metaKey, aModel);
	}

	public void removeModel(String aMetaKey) {
		// Null keys and keys that are not present are ignored.
		if (aMetaKey != null && this.registry.containsKey(aMetaKey)) {
			this.registry.remove(aMetaKey);
		}
	}

	public Model getModel(String aMetaKey) {
		assert (aMetaKey != null):"Missing madatory meta key argument";
		return (Model) this.registry.get(aMetaKey);
	}
	
	public String[] getMetaKeys(){
		// Returns a new array of the current keys in HashMap iteration order, which has no defined
		// sequence.
		return (String[]) this.registry.keySet().toArray(new String[this.registry.keySet().size()]);
	}

}
