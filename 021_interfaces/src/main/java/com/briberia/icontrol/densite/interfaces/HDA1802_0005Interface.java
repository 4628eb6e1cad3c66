/*
 * Adds nothing to HDA1801_0003Interface and exposes the same five keys.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HDA1802_0005Interface extends HDA1801_0003Interface
{
}
