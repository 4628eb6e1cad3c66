/*
 * Declares an empty package-private class with no fields or methods of its own.
 */
package com.briberia.icontrol.gsm.data.dao;

class AlarmUpdateSequencer$1 {}
