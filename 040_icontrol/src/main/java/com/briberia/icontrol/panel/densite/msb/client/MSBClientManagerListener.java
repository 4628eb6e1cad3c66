/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.briberia.icontrol.panel.densite.msb.client;

public interface MSBClientManagerListener {
}
