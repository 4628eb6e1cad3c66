package com.briberia.icontrol.generalAVInterfaces;

/**
 * A device that decodes the VBI data of its video. Clients only test for it.
 */
public interface VBI2_Interface {
}
