package com.briberia.monako.daq.spi;

/**
 * Holds the process-wide DAQ factory: the class that the setting
 * com.briberia.monako.daq.factoryImpl names, by default the local one
 * (com.briberia.monako.daq.spi.local.LocalDAQFactory), which reads the data of this machine's
 * mappers.
 */
public final class DAQManager {

    public static final String FACTORY_KEY = "com.briberia.monako.daq.factoryImpl";

    private static final String DEFAULT_DAQ_FACTORY = "com.briberia.monako.daq.spi.local.LocalDAQFactory";

    private static DAQFactory instance;

    private DAQManager() {
    }

    /**
     * The DAQ factory, made on the first call: the class's static getInstance() when it has one,
     * else a new instance.
     */
    public static synchronized DAQFactory getDAQFactory() throws DAQFactoryException {
        if (instance == null) {
            String className = System.getProperty(FACTORY_KEY, DEFAULT_DAQ_FACTORY);
            try {
                Class<?> factoryClass = Class.forName(className);
                Object factory;
                try {
                    factory = factoryClass.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    factory = factoryClass.newInstance();
                }
                instance = (DAQFactory) factory;
            } catch (Exception e) {
                throw new DAQFactoryException("Cannot make the DAQ factory " + className, e);
            }
        }
        return instance;
    }
}
