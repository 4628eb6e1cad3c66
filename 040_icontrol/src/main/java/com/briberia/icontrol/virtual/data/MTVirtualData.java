package com.briberia.icontrol.virtual.data;

import java.io.Serializable;

/**
 * What the virtual service manager's wizard sends to create a virtual service: one subclass for
 * each kind of virtual service.
 */
public abstract class MTVirtualData implements Serializable {

    private static final long serialVersionUID = 1L;
}
