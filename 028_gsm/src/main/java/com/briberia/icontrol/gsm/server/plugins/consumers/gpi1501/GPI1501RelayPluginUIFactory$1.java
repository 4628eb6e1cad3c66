/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

class GPI1501RelayPluginUIFactory$1
{
}
