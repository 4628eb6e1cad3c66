package com.briberia.icontrol.generalAVInterfaces;

/**
 * A service that stands for a whole frame of cards. Clients only test for it.
 */
public interface MTFrameInterface {
}
