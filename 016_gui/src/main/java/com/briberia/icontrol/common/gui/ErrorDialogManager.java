package com.briberia.icontrol.common.gui;

/**
 * This is the central access point to {@link ErrorDialogFactory}.
 * <p>
 * <b>Note:</b> This access point does not allow multiple error dialog factories to be used in the same application.
 * The factory class can be chosen with the system property {@link #FACTORY_KEY}.
 */
public class ErrorDialogManager {

    
    public static final String FACTORY_KEY = "com.briberia.icontrol.common.gui.ErrorDialogManager.factoryImpl";
    
    /* =============================================================================================================
     * Static data and methods.
     * ============================================================================================================= */
    
    private static final String DEFAULT_FACTORY = ErrorDialogFactoryImpl.class.getName();
    private static ErrorDialogFactory factory; 
    
    /**
     * Returns the singleton-estate error dialog factory to use within the program.
     *
     * @return the {@link ErrorDialogFactory} instance
     */
    public static ErrorDialogFactory getFactory() {
        // The factory is created on the first call. Later changes to the system property have no
        // effect.
        if (factory == null) {
            String factoryClassName = System.getProperty(FACTORY_KEY, DEFAULT_FACTORY);
            try {
                Class factoryClass = Class.forName(factoryClassName);
                // Any failure leaves factory null, so the next call tries again. This includes a
                // missing class, a failed instantiation, or a class that does not implement
                // ErrorDialogFactory.
                factory = (ErrorDialogFactory)factoryClass.newInstance();
            } catch (Exception ex) {
                // The message always says the class was not found, even when another failure
                // caused it. The cause holds the real reason.
                throw new RuntimeException("Cannot instanciate the ErrorDialogFactory since class " + factoryClassName + " cannot be found", ex);
            }
        }
        return factory;
    }
    
}
