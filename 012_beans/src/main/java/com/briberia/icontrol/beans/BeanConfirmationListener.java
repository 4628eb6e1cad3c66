/*
 * Supplies the confirmation text lines for a processor, given an optional extra object.
 */
package com.briberia.icontrol.beans;

public interface BeanConfirmationListener {
    public String[] getConfirmationMessage(ProxyProcessor parser, Object optionnalObject);
}
