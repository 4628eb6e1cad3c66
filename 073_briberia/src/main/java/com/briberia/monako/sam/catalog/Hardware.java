/*
 * Contract for a tagged container of catalog entries, looked up by id and linked back to its
 * owning Catalog.
 */
package com.briberia.monako.sam.catalog;

import java.util.List;

public interface Hardware {

    public String getTag();

    public Catalog getCatalog();
    
    public void setCatalog(Catalog catalog);

    public void addEntry(Entry aEntry) throws DuplicateIdentifierException;

    public void removeEntry(Entry aEntry);

    public List<Entry> getEntries();

    public Entry getEntry(String id);

}
