/*
 * Adds no methods of its own; it only marks AsiControl as callable over Java RMI.
 */
package com.briberia.icontrol.asi;

import java.rmi.Remote;

public interface RemoteAsiControl extends Remote, AsiControl {
}
