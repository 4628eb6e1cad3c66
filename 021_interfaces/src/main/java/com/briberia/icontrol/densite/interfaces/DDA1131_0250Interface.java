package com.briberia.icontrol.densite.interfaces;

/**
 * Configuration observation key values for the DDA function code.
 */
public interface DDA1131_0250Interface extends DDA1111_0251Interface {

}
