/*
 * Creates, on first use, a single shared object that hands out closed-caption, Wst and DTVCC
 * parsers by forwarding each request to a TextParserFactory picked at run time. The factory class
 * name is read from a system property, falling back to a default name, and is loaded and
 * instantiated by reflection when the instance is constructed. Load failures become
 * TextParserException, so getInstance throws instead of returning a manager without a factory.
 */
package com.briberia.monako.parser.spi;

/**
 * This class is responsible with instanciating an TextParserFactory implementation.
 *
 */
public class ParserManager implements TextParserFactory {
    /**
     * System property read once in init; changing it after the first successful getInstance has no
     * effect, because the factory is never reloaded.
     */
    public static final String FACTORY_KEY = "com.briberia.monako.parser.TextFactory";
    public static final String DEFAULT_TEXT_PARSER_FACTORY = "com.briberia.adapter.parser.TextParserFactoryImpl";

    /**
     * Assigned only after the constructor succeeds; if init throws, this stays null and the next
     * getInstance call tries again.
     */
    private static ParserManager instance;

    private TextParserFactory factory;

    private ParserManager() throws TextParserException {
        init();
    }

    private void init() throws TextParserException {
        if (factory == null) {
            String factoryClassName = System.getProperty(FACTORY_KEY, DEFAULT_TEXT_PARSER_FACTORY);

            Class<?> factoryClass = null;
            try {
                // Class.forName followed by newInstance needs a public no-argument constructor. A
                // class that loads but does not implement TextParserFactory fails at the cast with
                // a ClassCastException, which these catch blocks do not handle.
                factoryClass = Class.forName(factoryClassName);
                factory = (TextParserFactory) factoryClass.newInstance();
            } catch (ClassNotFoundException ex) {
                throw new TextParserException("Cannot instanciate the TextParserFactory since Class "
                        + factoryClassName + " cannot be found", ex);
            } catch (InstantiationException ex) {
                throw new TextParserException("Cannot instanciate the TextParserFactory since Class "
                        + factoryClassName + " is not instanciable", ex);
            } catch (IllegalAccessException ex) {
                throw new TextParserException("Cannot instanciate the TextParserFactory since Class "
                        + factoryClassName + " is not accessible", ex);
            }
        }
    }

    /**
     * Singleton accessor.
     *
     * @return the singleton instance
     * @throws TextParserException
     */
    public static ParserManager getInstance() throws TextParserException {
        if (instance == null) {
            instance = new ParserManager();
        }

        return instance;
    }

    /**
     * @see TextParserFactory#getCCParser()
     */
    @Override
    public TextParser getCCParser() {
        // Each getter returns whatever the factory returns, with no caching here, so whether
        // callers share one parser depends on the factory.
        return factory.getCCParser();
    }

    /**
     * @see TextParserFactory#getWstParser()
     */
    @Override
    public WstParserInterface getWstParser() {
        return factory.getWstParser();
    }

    /**
     * @see TextParserFactory#getDTVCCParser()
     */
    @Override
    public DTVCCParserInterface getDTVCCParser() {
        return factory.getDTVCCParser();
    }
}
