package com.briberia.icontrol.solo.lm;

/**
 * The expiry date a licence key carries. No key is accepted here (see License), so none is ever
 * made.
 */
public class ExpDate {
}
