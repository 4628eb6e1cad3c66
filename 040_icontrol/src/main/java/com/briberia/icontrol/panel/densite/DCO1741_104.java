/*
 * Reuses the DCO1781_99 panel, overriding its hooks to report no 4-AES support and its own card
 * names.
 */
package com.briberia.icontrol.panel.densite;

public class DCO1741_104 extends DCO1781_99 {
    protected boolean is4AesSupported() {
        return false;
    }
    protected String getCardName2() {
        return "DCO1741_104";
    }
    protected String getCardName() {
        return "DCO1741";
    }
}
