/*
 * Declares two import operations, one with no arguments and one taking an absolute path, plus a
 * boolean query.
 */
package com.briberia.icontrol.routers.nv9000virtual;

public interface ImportRouterConfiguration {

    public void importConfigurationFromIpAddress();
    public void importLocalConfiguration(String absolutePath);
    public boolean hasFetchData();
}
