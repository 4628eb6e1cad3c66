/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.icontrol.widget;

class MonitorWallRouterDestinationMediator$1 {}
