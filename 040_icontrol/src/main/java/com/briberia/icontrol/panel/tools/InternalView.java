/*
 * Holds no state and does nothing; its only member is an empty public constructor.
 */
package com.briberia.icontrol.panel.tools;

public class InternalView {
    
    public InternalView() {
    }
}
