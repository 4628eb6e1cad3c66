/*
 * Empty package-private class with no fields or methods.
 */
package com.briberia.icontrol.widget.audio;

class AudioSilenceMediator$1 {
}
