/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.monako.parser.spi;

class Scte104InfoPacket$1 {}
