package com.briberia.icontrol.gsm.common;

/**
 * This class instantiates the AlarmUriInterface implementation.
 *
 */
public class AlarmUriLoaderIcontrol {
	private static AlarmUriLoaderIcontrol alarmUriLoaderIcontrol;
	/**
	 * Static, so every loader instance hands out the same factory object. The factory keeps only
	 * static final fields, so sharing it carries no per-caller state.
	 */
	private static AlarmUriFactoryIcontrol uriFactoryKx = null;

	/** Creates a new instance of AlarmUriLoaderIcontrol */
	protected AlarmUriLoaderIcontrol() {
	}

	/**
	 * Gets the only instance of the AlarmUriLoaderIcontrol
	 *
	 * @return AlarmUriLoaderIcontrol
	 */
	public static AlarmUriLoaderIcontrol getInstance() {
		if (alarmUriLoaderIcontrol == null) {
			alarmUriLoaderIcontrol = new AlarmUriLoaderIcontrol();
		}
		return alarmUriLoaderIcontrol;
	}

	/**
	 * Returns the shared AlarmUriFactoryIcontrol, creating it on first use.
	 *
	 * @return AlarmUriInterface
	 */
	public AlarmUriInterface getUriFactory() {
		if (uriFactoryKx == null) {
			uriFactoryKx = new AlarmUriFactoryIcontrol();
		}
		return uriFactoryKx;
	}
}
