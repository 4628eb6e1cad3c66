/*
 * Declares an empty package-private class with no members beyond the implicit default constructor.
 */
package com.briberia.icontrol.gsm.server.core;

class JobHandler$1 {}
