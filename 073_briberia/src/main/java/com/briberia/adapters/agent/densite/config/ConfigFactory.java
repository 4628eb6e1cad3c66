/*
 * Chooses and initialises the configuration facade once, when the class loads. If the system
 * property com.briberia.adapters.densite.configurationFacade names a class, that class is loaded
 * and built through its public no-argument constructor. Any failure there, or no property at all,
 * falls back to the default from ConfigurationFacadeFactory. init is then called once on whichever
 * facade was chosen, and getInstance returns that same object.
 */
package com.briberia.adapters.agent.densite.config;

import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.adapters.vroom.config.ConfigurationFacadeFactory;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Configuration facade for retrieving configuration parameters
 * 
 */
public class ConfigFactory {

   private static ConfigurationFacade config;
   private static final Log log = LogFactory.getLog(ConfigFactory.class);

   static {
      String facadeClassName = System
            .getProperty("com.briberia.adapters.densite.configurationFacade");
      if (facadeClassName != null) {
         try {
            Class<ConfigurationFacade> vroomConfigClass = (Class<ConfigurationFacade>) Class
                  .forName(facadeClassName);
            Constructor<ConfigurationFacade> noArgConstructor = vroomConfigClass
                  .getConstructor();
            config = noArgConstructor.newInstance();
         } catch (Exception e) {

            log.warn("cannot use configured config class "
                  + facadeClassName
                  + " as specified by com.briberia.adapters.densite.configurationFacade system property. Using default config class");
            config = ConfigurationFacadeFactory.getInstance();
         }
         // Runs for both the configured class and the fallback, so the facade is always
         // initialised before getInstance can hand it out.
         config.init();

      } else {
         config = ConfigurationFacadeFactory.getInstance();
         config.init();
      }
   }

   /**
    * @return the singleton ConfigurationFacade object
    */
   public static ConfigurationFacade getInstance() {
      return config;
   }
}
