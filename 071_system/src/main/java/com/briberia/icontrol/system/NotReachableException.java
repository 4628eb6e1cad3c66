/*
 * Checked exception, with no message, declared by Equipment's connect methods.
 */
package com.briberia.icontrol.system;

public class NotReachableException extends Exception {

    private static final long serialVersionUID = -8699340207484494892L;
    
}
