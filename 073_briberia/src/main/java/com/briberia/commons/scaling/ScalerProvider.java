package com.briberia.commons.scaling;

/**
 * Scales sizes and fonts between the normalized coordinates of a layout and the screen. The
 * members are those of the web editor's ScalerProvider, which this one extends.
 */
public interface ScalerProvider extends com.briberia.icontrol.web.util.scaling.ScalerProvider {
}
