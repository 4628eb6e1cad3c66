package com.briberia.icontrol.common.gui;

import java.awt.Component;

import javax.swing.Icon;

/**
 *
 * The RendererDelegate renders a value in a Component.
 * <p>
 *
 * Pay attention to following:
 *  <ul>
 *  <li>applyValue() accepts a value and returns the Component that will be rendered.
 * 		Note that the Component that it returns could be something different than the Component on which
 * 		the applyValue() method was called! So always use the return value of this method.
 *  </ul>
 *
 */
public interface RendererDelegate
{
  /**
   * Returns the Component used for rendering.
   * @return
   */
  Component getComponent();

  /**
   * Applies the value to the jcomponent
   * @param aValue
   * @return The component that can be rendered by the Renderer.
   */
  public Component applyValue(Object aValue);

  /**
   * Gets the current text, by interpreting the Component for the current value <b>on the field</b>.
   * @return
   */
  String getCurrentText();

  /**
   * Gets the current icon, by interpreting the Component for the current value <b>on the field</b>.
   * @return
   */
  Icon getCurrentIcon();



} // RendererDelegate
