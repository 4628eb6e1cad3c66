/*
 * A named, categorized router view with its GUI class names, constraints and modifiable flag.
 */
package com.briberia.icontrol.routers.common;

public interface RouterView {
    String getViewName();

    String[] getGuiClasses();

    RouterConstraint[] getConstraints();

    boolean isModifiable();

    String getViewCategory();
}
