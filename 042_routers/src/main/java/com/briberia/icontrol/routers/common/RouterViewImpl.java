/*
 * Immutable-by-constructor description of a router view: its name, category and modifiable flag
 * are fixed at construction, while the GUI class names and constraints can be replaced later
 * through setters. The arrays are stored and returned as the same references the caller supplied,
 * so changes to them outside this object show through here.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * Simple implementation of the RouterView.
 */
public class RouterViewImpl implements RouterView, Serializable {

    protected String m_viewName;
    protected String[] m_guiClasses;
    protected RouterConstraint[] m_constraints;
    protected String m_category;
    protected boolean m_modifiable;

    /**
     * Full constructor: sets every field from the arguments.
     */
    public RouterViewImpl(String viewName, String category, boolean modifiable,
            String[] guiClasses, RouterConstraint[] constraints) {
        m_viewName = viewName;
        m_guiClasses = guiClasses;
        m_constraints = constraints;
        m_category = category;
        m_modifiable = modifiable;
    }

    /**
     * Leaves the GUI class and constraint arrays null until setGuiClasses or setConstraints is
     * called, so callers of the getters must handle null.
     */
    public RouterViewImpl(String viewName, String category, boolean modifiable) {
        m_viewName = viewName;
        m_category = category;
        m_modifiable = modifiable;
    }

    public String getViewName() {
        return m_viewName;
    }

    public String[] getGuiClasses() {
        return m_guiClasses;
    }

    public void setGuiClasses(String[] classes) {
        m_guiClasses = classes;
    }

    public RouterConstraint[] getConstraints() {
        return m_constraints;
    }

    public void setConstraints(RouterConstraint[] constr) {
        m_constraints = constr;
    }

    public boolean isModifiable() {
        return m_modifiable;
    }

    public String getViewCategory() {
        return m_category;
    }

}
