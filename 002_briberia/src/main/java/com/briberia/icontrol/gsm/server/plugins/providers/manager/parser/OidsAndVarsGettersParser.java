package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

/**
 * This is an intermediate class which copies the non-parsed values of OIDsAndVars section of a driver code. It simply
 * stores the input piece of source code as a <code>String</code> object.
 */
public class OidsAndVarsGettersParser {

    /**
     * This stores the source code inside the OidsAndVars tag as received by the constructor.
     */
    private String oidsAndVarsGetters;

    /**
     * The constructor to create an instance of the class.
     *
     * @param oidsVarsGettersSection The source code inside the OidsAndVars section to be stored.
     */
    public OidsAndVarsGettersParser(String oidsVarsGettersSection) {
        // Kept as given, with no parsing. The getter returns this same reference, null included.
        this.oidsAndVarsGetters = oidsVarsGettersSection;
    }

    /**
     * Returns the OidsAndVars section source code that was previously provided as the constructor parameter.
     *
     * @return Same piece of source code but as a <code>String</code> object.
     */
    public String getOidsAndVarsGetters() {
        return this.oidsAndVarsGetters;
    }
}
