/*
 * Declares an empty public class with no fields or methods.
 */
package com.briberia.streaming.tools.media;

public class MTH264Stream
{
}
