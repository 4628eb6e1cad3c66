/*
 * Widget view contract: exposes the model and screen bounds, and manages a Rhino script scope
 * through initialize, clean, get and set calls.
 */
package com.briberia.icontrol.widget.ui;

import com.briberia.icontrol.widget.model.GenericModel;

import java.awt.Rectangle;

import org.mozilla.javascript.Scriptable;

public interface GenericUI {
    
    GenericModel getModel();
    
    void initializeScripting(final Scriptable aJsScope);
    
    void cleanScripting();
    
    Scriptable getJsScope();
    
    void setJsScope(Scriptable aScope);
    
    void clean();
    
    Rectangle getBounds();
}
