package com.briberia.icontrol.generalAVInterfaces;

/**
 * A video processing amplifier. Clients only test for it.
 */
public interface VideoProcAmp_I {
}
