/*
 * Adds nothing to HDA1811_0004Interface and exposes the same five keys.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HDA1812_0006Interface extends HDA1811_0004Interface
{
}
