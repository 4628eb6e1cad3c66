/*
 * Declares an empty subclass, so it has exactly the behaviour inherited from SWP08.
 */
package com.briberia.icontrol.routers.probelSWP08;

public class KXInternalRouterProtocol extends SWP08 {
}
