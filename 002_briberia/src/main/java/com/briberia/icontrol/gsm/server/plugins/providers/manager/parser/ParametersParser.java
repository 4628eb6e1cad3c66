package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

/**
 * This is an intermediate class which copies the non-parsed values of Parameter section of a driver code. It simply
 * stores the input piece of source code as a <code>String</code> object.
 */
public class ParametersParser {

    /**
     * This stores the source code inside the Parameter tag as received by the constructor.
     */
    private String parameterCode;

    /**
     * The constructor to create an instance of the class.
     *
     * @param code The source code inside the Parameter section to be stored.
     */
    public ParametersParser(String code) {
        // Kept as given, with no parsing. The getter returns this same reference, null included.
        this.parameterCode = code;
    }

    /**
     * Returns the Parameter section source code that was previously provided as the constructor parameter.
     *
     * @return Same piece of source code but as a <code>String</code> object.
     */
    public String getParameterCode() {
        return this.parameterCode;
    }
}
