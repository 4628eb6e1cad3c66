/*
 * Receives the text of a popup menu item when it is activated.
 */
package com.briberia.icontrol.beans.tree;

public interface MenuActionListener {
    public void menuActionPerfomed(String s);
}
