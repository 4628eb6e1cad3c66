/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

class LogViewerUIFactory$1 {}
