/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.icontrol.widget.video;

class CroppingMediator$1 {}
