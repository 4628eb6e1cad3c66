package com.briberia.icontrol.common.gui;

/**
 * Shows the ID of the user logged in, as each application chooses (its frame title, a label...).
 */
public interface UserIdDisplayer {

    void setUID(String uid);
}
