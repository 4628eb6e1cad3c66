/*
 * Serializable holder bundling a MetaDataValues query, caller-supplied custom data and a result.
 */
package com.briberia.icontrol.gsm.client;

import java.io.Serializable;

public final class MetaDataUpdate implements Serializable {
    private static final long serialVersionUID = 330L;
    public MetaDataValues metaDataQuery;
    public Object customData;
    public Object result;
}
