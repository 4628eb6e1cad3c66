/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

class SnmpAgentV2$1 {
}
