/*
 * Common contract for the figure views: access to the model, a JavaScript scope that is built from
 * a parent scope and later torn down, and a clean method for disposal.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.GenericModel;

import java.awt.Rectangle;

import org.mozilla.javascript.Scriptable;

public interface GenericUI
{
    GenericModel getModel();

    void initializeScripting(Scriptable parentScope);

    void cleanScripting();

    Scriptable getJsScope();

    void setJsScope(Scriptable scope);

    void clean();

    /**
    * @return rectangle representing the pixel location of the icon
    */
    Rectangle getBounds();
}
