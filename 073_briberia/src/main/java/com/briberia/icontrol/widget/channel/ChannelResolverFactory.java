/*
 * Supplies one shared ChannelResolver. It is created on the first request from a class named by a
 * system property, or MonakoChannelResolver if the property is unset, and kept in a static field
 * for later calls.
 */
package com.briberia.icontrol.widget.channel;

/**
 * Main entry point to retrieve desired resolver implementation.
 * 
 */
public class ChannelResolverFactory {

	private static final String RESOLVER_IMPL_KEY = "com.briberia.icontrol.widget.channel.resolverImpl";
	private static final String DEFAULT_CHANNEL_RESOLVER_IMPL = MonakoChannelResolver.class.getName();

	private static ChannelResolver resolver;

	/**
	 * Private constructor.
	 */
	private ChannelResolverFactory() {
	}


	/**
	 * Retrieves the current ChannelResolver.
	 * @return The current ChannelResolver
	 */
	public static ChannelResolver getChannelResolver() {
		if (resolver == null) {
			// The property is read only while no resolver is cached, so changing it later has no
			// effect.
			String resolverClassName = System.getProperty(RESOLVER_IMPL_KEY, DEFAULT_CHANNEL_RESOLVER_IMPL);
			try {
				Class<?> factoryClass = Class.forName(resolverClassName);
				// The class needs an accessible no-argument constructor and must implement
				// ChannelResolver, or the cast fails.
				resolver = (ChannelResolver) factoryClass.newInstance();
			} catch (ClassNotFoundException ex) {
				// Each failure is rethrown unchecked and leaves resolver null, so the next call
				// tries again.
				throw new RuntimeException("getChannelResolver - Cannot instanciate the ChannelResolver since Class "
						+ resolverClassName + " cannot be found", ex);
			} catch (InstantiationException ex) {
				throw new RuntimeException("getChannelResolver - Cannot instanciate the ChannelResolver since Class "
						+ resolverClassName + " is not instanciable", ex);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException("getChannelResolver - Cannot instanciate the ChannelResolver since Class "
						+ resolverClassName + " is not accessible", ex);
			}
		}
		return resolver;
	}

}
