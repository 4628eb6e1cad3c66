/*
 * Merges three interfaces, including this card's key constants, into one type that adds no
 * members.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.generalAVInterfaces.UMDInterfaceWithLevel;

public interface MSB1121_0036_SwitcherInterface 
	extends RoutingSwitcherInterface, MSB1121_0036Interface, 
			UMDInterfaceWithLevel {
}
