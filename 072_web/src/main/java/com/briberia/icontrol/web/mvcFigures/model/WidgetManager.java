package com.briberia.icontrol.web.mvcFigures.model;

import org.apache.log4j.Logger;

/**
 * WidgetManager -class gives access to the configured WidgetFactory.
 */
public class WidgetManager {
  private final static Logger log = Logger.getLogger(WidgetModel.class);

  private static WidgetManager fINSTANCE = null;
  private WidgetFactory factory;

  /**
   * FACTORY_CLASS is the system property name for the factory class
   */
  public static final String FACTORY_CLASS = "com.briberia.icontrol.web.mvcFigures.model.WidgetManager.FACTORY_CLASS";

  /**
   * GetInstance gets singleton instance for the manager.
   * @return WidgetManager
   */
  public static synchronized WidgetManager getInstance() {
    // Lazily created under the class lock, so getInstance always returns the same instance.
    if (fINSTANCE == null) {
      fINSTANCE = new WidgetManager();
    }
    return fINSTANCE;
  }

  /**
   * Creates the factory named by the FACTORY_CLASS system property, or ICWidgetFactory if none is set.
   */
  public WidgetManager() {
    try {
      // Read once at construction; changing the property later does not affect an existing
      // manager.
      String sFactoryClass = System.getProperty(FACTORY_CLASS);
      Class cFactoryClass = sFactoryClass == null ?
          ICWidgetFactory.class :
          Class.forName(sFactoryClass);
      // A named class that does not implement WidgetFactory throws ClassCastException, which is
      // not caught here.
      factory = (WidgetFactory)cFactoryClass.newInstance();
    } catch (InstantiationException xcpt) {
      // After any caught failure, factory stays null.
      log.fatal("Could not create widget factory", xcpt);
    } catch (IllegalAccessException xcpt) {
      log.fatal("Could not create widget factory", xcpt);
    } catch (ClassNotFoundException xcpt) {
      log.fatal("Could not create widget factory", xcpt);
    }
  }

  /**
   * Returns null if the factory could not be created.
   */
  public WidgetFactory getWidgetFactory() {
    return factory;
  }
}
