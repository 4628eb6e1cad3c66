package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.security.Principal;

/** A user or service named by its name alone, as the alarm server records who did what. */
public class PrincipalImpl implements Principal, Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;

    public PrincipalImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Principal && name != null && name.equals(((Principal) o).getName());
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
