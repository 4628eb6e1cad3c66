/*
 * Mutable holder of a single package-visible ready flag.
 */
package com.briberia.icontrol.beans.player;

public class Sync {
	boolean ready;
}
