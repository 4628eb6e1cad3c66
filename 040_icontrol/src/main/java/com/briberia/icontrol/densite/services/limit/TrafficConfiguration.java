/*
 * Declares an empty class with no fields or methods.
 */
package com.briberia.icontrol.densite.services.limit;

public class TrafficConfiguration {
}
