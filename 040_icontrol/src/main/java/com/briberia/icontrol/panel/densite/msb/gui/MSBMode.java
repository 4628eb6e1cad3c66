/*
 * Empty marker interface with no methods or constants.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

public interface MSBMode {

}
