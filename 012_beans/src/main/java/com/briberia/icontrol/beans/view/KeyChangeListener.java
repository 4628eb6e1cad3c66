/*
 * Callback receiving a boolean status together with the selected key's name.
 */
package com.briberia.icontrol.beans.view;

public interface KeyChangeListener {
    public void keyChanged(boolean status, String selKeyName);
}
