package com.briberia.icontrol.routers.common.config;

import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.tools.Log4JHelper;

import org.apache.log4j.Logger;

/**
 * Just a test.
 */
public class TestConfig {

    private static final Logger log = Logger.getLogger(TestConfig.class);

    /**
     * Parses the bundled static router configuration and prints the result.
     */
    public TestConfig() {
        // Logging is configured before parsing, so parser errors reach the log.
        Log4JHelper.configure(null);
        try {
            
            StaticRouterConfigParser parser = new StaticRouterConfigParser();
            // The resource is resolved relative to this class's package. If it is absent, the
            // stream is null, parsing fails, and the error is only logged.
            parser.doParse(getClass().getResourceAsStream("routercfg.xml"));
            RouterManagerData data = parser.getRouterManagerData();
            System.out.println(data);
        } catch (Exception e) {
            log.error("TestConfig", e);
        }
    }

    /**
     * Entry point.
     * 
     * @param param the command line arguments (unused).
     */
    public static void main(String[] param) {
        new TestConfig();
    }

}
