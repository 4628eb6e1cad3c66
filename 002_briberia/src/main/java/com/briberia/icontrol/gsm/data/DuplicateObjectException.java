package com.briberia.icontrol.gsm.data;

import com.briberia.icontrol.gsm.common.GSMDatabaseException;

/** An object that the store already holds under the same name. */
public class DuplicateObjectException extends GSMDatabaseException {
    private static final long serialVersionUID = 1L;

    public DuplicateObjectException(String message) {
        super(message);
    }
}
