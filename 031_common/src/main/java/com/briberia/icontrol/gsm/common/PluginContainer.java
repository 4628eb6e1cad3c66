/*
 * Holds two lists of plugin descriptors, consumers and providers, and gives a combined view of
 * both.
 */
package com.briberia.icontrol.gsm.common;

import java.util.ArrayList;
import java.util.List;

public class PluginContainer {
	private final List<PluginDescriptor> consumers = new ArrayList<PluginDescriptor>();
	private final List<PluginDescriptor> providers = new ArrayList<PluginDescriptor>();

	public PluginContainer() {
		this(new ArrayList<PluginDescriptor>(), new ArrayList<PluginDescriptor>());
	}

	/**
	 * Null arguments leave a list empty; the given lists' elements are copied, so later changes to
	 * those lists do not reach the container.
	 */
	public PluginContainer(List<PluginDescriptor> consumers, List<PluginDescriptor> providers) {
		if(consumers != null) {
			this.consumers.addAll(consumers);
		}
		if(providers != null) {
			this.providers.addAll(providers);
		}
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter the container.
	 */
	public List<PluginDescriptor> getConsumers() {
		return consumers;
	}

	public List<PluginDescriptor> getProviders() {
		return providers;
	}

	/**
	 * Builds a new list on each call, with consumers before providers.
	 */
	public List<PluginDescriptor> getAllPlugins() {
		List<PluginDescriptor> allPlugins = new ArrayList<PluginDescriptor>();
		allPlugins.addAll(consumers);
		allPlugins.addAll(providers);
		return allPlugins;
	}
}
