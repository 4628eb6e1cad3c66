/*
 * Declares two no-argument hooks, preSteps and postSteps, for implementations to supply.
 */
package com.briberia.icontrol.routers.nv9000virtual;

public interface ImportConfigurationSteps {
    void preSteps();

    void postSteps();
}
