package com.briberia.icontrol.panel.tools.preset;

/**
 * This interface is intended for managing ParameterMap preset entries in dialogs, etc.
 *
 */
public interface ParameterPresetManager {
}
