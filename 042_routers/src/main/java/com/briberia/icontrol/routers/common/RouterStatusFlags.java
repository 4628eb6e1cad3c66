/*
 * Router status conditions, from invalid data and locked destinations to a failed take.
 */
package com.briberia.icontrol.routers.common;

public enum RouterStatusFlags {
  INVALID_DATA,
  UNKNOWN_ERROR,
  DESTINATION_LOCKED,
  DESTINATION_PROTECT,
  NOT_ACTIVE,
  NO_TIELINE_AVAILABLE,
  TEXT_STATUS,
  TAKE_FAIL
};
