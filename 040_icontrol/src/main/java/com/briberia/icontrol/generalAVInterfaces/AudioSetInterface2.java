package com.briberia.icontrol.generalAVInterfaces;

/**
 * A set of audio settings a service hands to its clients. Clients only test for it.
 */
public interface AudioSetInterface2 {
}
