/*
 * Sets up a view in one call from its model, a size limit and a Rhino scope.
 */
package com.briberia.icontrol.widget.ui;

import com.briberia.icontrol.widget.model.GenericModel;

import java.awt.Dimension;

import org.mozilla.javascript.Scriptable;

public interface InitializableUI {
    
    void initialize(final GenericModel aModel,
                    Dimension aMaxSize,
                    Scriptable jsScope);

}
