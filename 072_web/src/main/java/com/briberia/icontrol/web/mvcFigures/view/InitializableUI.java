/*
 * Initialization hook that takes a model, a size and a parent JavaScript scope.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.GenericModel;

import java.awt.Dimension;

import org.mozilla.javascript.Scriptable;

public interface InitializableUI
{
    void initialize(GenericModel model, Dimension size, Scriptable parentScope);
}
