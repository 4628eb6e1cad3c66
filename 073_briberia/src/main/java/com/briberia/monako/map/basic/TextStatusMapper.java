/*
 * Base mapper for a status whose value is text rather than a keyed state. It resolves its buffer
 * index through getResolvedIndex and keeps the TextStatusData, which getStatus returns typed as
 * StatusData. It reports itself as textual, not threshold and not detected, so code that branches
 * on those flags handles it as a plain text status.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.TextStatusProperty;

public class TextStatusMapper extends EntityPropertyMapper
    implements StatusMapper {
    private final TextStatusData status;

    public TextStatusMapper(String theOID, TextStatusProperty aModelProperty,
        int index, TextStatusData aDataProperty)
        throws DataException {
        // The index is resolved from the model property and data before the superclass stores it,
        // so subclasses see the resolved offset.
        super(theOID, aModelProperty, getResolvedIndex(aModelProperty, aDataProperty, index), aDataProperty);
        this.status = aDataProperty;
    }

    public StatusProperty getStatusProperty() {
        return (StatusProperty)getModelProperty();
    }

    public boolean isThreshold()
    {
        return false;
    }

    @Override
    public boolean isTextual()
    {
        return true;
    }

    public StatusData getStatus() {
        return status;
    }

    @Override
    public boolean isDetected() {
        return false;
    }
}
