package com.briberia.monako.data;

import java.util.Collection;

/**
 * A card in a slot, with its statuses and properties.
 */
public interface Card extends Probing {

    Status getStatus(String id);

    Collection<Status> getStatusCollection();

    /** The entities the card gives (videos, audios ...). */
    Entity[] getEntityDataArray();

    Option[] getOptionsArray();

    Head[] getHeads();
}
