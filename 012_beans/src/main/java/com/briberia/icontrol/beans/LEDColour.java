/*
 * Four LED states whose ordinals 0 to 3 match the codes fromInt accepts; any other code throws.
 */
package com.briberia.icontrol.beans;

 public enum LEDColour { 
	 GRAY, GREEN, YELLOW, RED ;
	 
	 public static LEDColour fromInt(int colourID) {
		 switch (colourID) {
		 case 0:
			return GRAY;
		case 1: 
			return GREEN;
		case 2:
			return YELLOW;
		case 3:
			return RED;
		default:
			throw new IllegalArgumentException("Colour ID not valid");
		}
	 }
 };
