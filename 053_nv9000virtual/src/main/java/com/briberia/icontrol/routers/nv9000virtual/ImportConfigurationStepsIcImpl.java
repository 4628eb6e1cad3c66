/*
 * Supplies the default ImportConfigurationSteps, whose preSteps and postSteps do nothing.
 */
package com.briberia.icontrol.routers.nv9000virtual;

public class ImportConfigurationStepsIcImpl implements ImportConfigurationSteps
{
    public void postSteps() {}

    public void preSteps() {}
}
