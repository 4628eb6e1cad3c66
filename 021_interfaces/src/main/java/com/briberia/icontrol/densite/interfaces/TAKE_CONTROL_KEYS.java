/*
 * Two string keys for take control, which VCP1021_0029Interface inherits by extending this
 * interface.
 */
package com.briberia.icontrol.densite.interfaces;

public interface TAKE_CONTROL_KEYS {

    /*keys for take control */
    String TAKE_STREAMING_CONTROL = "dTakeStreamCtrl";
    String TAKE_STREAMING_CONTROL_SLOT = "dTakeStreamCtrlSlot";
}
