package com.briberia.icontrol.routers.common;

/**
 * Common interface for all Router Constraints
 */
public interface RouterConstraint {
}
