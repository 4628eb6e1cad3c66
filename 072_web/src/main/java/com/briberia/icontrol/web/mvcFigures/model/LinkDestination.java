/*
 * Contract for a target with a description and a settable link string.
 */
package com.briberia.icontrol.web.mvcFigures.model;

public interface LinkDestination {
    String getDescription();
    void setLink(String aLink);
    String getLink();
}
