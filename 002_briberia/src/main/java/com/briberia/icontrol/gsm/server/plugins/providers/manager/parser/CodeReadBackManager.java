package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: CodeReadBack is used to filter and re-create different sections
 * of the Driver Code Script. It separates the different tags and residual code
 * sections present in a Driver Code. It then re-creates the different sections
 * and passes them on to the corresponding parsers for further processing.
 */
public class CodeReadBackManager
{
    /**
     * One parser per section. They are reused across read calls, and each parse call resets its
     * own results.
     */
    private DriverConfigurationParser   driverConfigurationParser;
    private AlarmMapParser              alarmMapParser;
    private TrapMapParser               trapMapParser;
    private ScalarAlarmParser           staticAlarmParser;
    private VectorAlarmParser           dynamicAlarmParser;
    private UserVariableParser          userVariableParser;
    private UserDefinedFunctionParser   userFunctionParser;
    private PollerParser                pollerParser;
    private ParametersParser            parameterParser;
    private OidsAndVarsGettersParser    oidsAndVarsGettersParser;
    private TagSeparator                tagSeparator;

    public CodeReadBackManager ()
    {
        // The parameter and OidsAndVars holders are not made here but in read(). Their getters
        // need read() to have run first.
        this.tagSeparator = new TagSeparator ();
        this.driverConfigurationParser = new DriverConfigurationParser ();
        this.alarmMapParser = new AlarmMapParser ();
        this.trapMapParser = new TrapMapParser ();
        this.staticAlarmParser = new ScalarAlarmParser ();
        this.dynamicAlarmParser = new VectorAlarmParser ();
        this.userVariableParser = new UserVariableParser ();
        this.pollerParser = new PollerParser ();
        this.userFunctionParser = new UserDefinedFunctionParser ();
    }

    public void read (String sourceCode) throws Exception
    {
        // Must run first: every following parser takes its input from the sections split out here.
        this.tagSeparator.separateTags (sourceCode);
        this.driverConfigurationParser.parse (this.tagSeparator.getDriverConfiguration ());
        this.alarmMapParser.parse (this.tagSeparator.getAlarmMapCode ());
        this.trapMapParser.parse (this.tagSeparator.getTrapMapCode ());
        // Scalar alarms are parsed before vector alarms, matching the order getAlarms returns them
        // in.
        this.staticAlarmParser.parse (this.tagSeparator.getStaticAlarmCode ());
        this.dynamicAlarmParser.parse (this.tagSeparator.getDynamicAlarmCode ());
        this.userVariableParser.parse (this.tagSeparator.getUserDefinedVariable ());
        this.pollerParser.parse (this.tagSeparator.getPollerCode ());
        this.userFunctionParser.setCode (this.tagSeparator.getUserDefinedFunctionCode ());
        this.parameterParser = new ParametersParser (this.tagSeparator.getParameterCode ());
        this.oidsAndVarsGettersParser = new OidsAndVarsGettersParser (this.tagSeparator.getOidsAndVarsGetters ());
    }

    /**
	 * Gets the pre-filled DriverConfiguration object.
	 * 
	 * @return - {@link com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration}
	 */
    public DriverConfiguration getDriverConfiguration ()
    {
        return this.driverConfigurationParser.getDriverConfig ();
    }

    /**
	 * Returns a List of AlarmMap objects and comments found in a Driver Code Structure.
	 * 
	 * @return - List of
	 *         {@link com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMap}
	 *         objects and comment strings.
	 */
    public List getAlarmMaps ()
    {
        return this.alarmMapParser.getAlarmMaps ();
    }

    /**
	 * Returns a List of CommandAndTrapMap objects found in a Driver Code
	 * Structure.
	 * 
	 * @return - List of CommandAndTrapMap objects.
	 */
    public List getTrapMaps ()
    {
        return this.trapMapParser.getCommandAndTrapMaps ();
    }

    public List getAlarms ()
    {
        // Scalar alarms come first in the combined list, followed by vector alarms.
        List scalarAlarms = this.staticAlarmParser.getStaticAlarms ();
        List vectorAlarms = this.dynamicAlarmParser.getDynamicAlarms ();
        List allAlarms = new ArrayList (scalarAlarms.size () + vectorAlarms.size ());
        allAlarms.addAll (scalarAlarms);
        allAlarms.addAll (vectorAlarms);
        return allAlarms;
    }

    /**
	 * Returns a List of UserVariable objects found in a Driver Code Structure.
	 * 
	 * @return - List of UserVariable objects.
	 */
    public List getVariables ()
    {
        return this.userVariableParser.getVariables ();
    }

    /**
	 * Returns the Code found for the User Defined Function section of the Code
	 * Structure.
	 * 
	 * @return - String object containing the user defined function as found.
	 */
    public String getUserDefinedFunction ()
    {
        return this.userFunctionParser.getUserFunction ();
    }

    /**
	 * Returns the Code found for the Parameter section of the Code Structure.
	 * 
	 * @return - String object containing the Parameter Code.
	 */
    public String getParameterSection ()
    {
        // parameterParser is only assigned in read(), so this needs a prior read call.
        return this.parameterParser.getParameterCode ();
    }

    /**
	 * Returns the Code found for the OidsAndVarsGetter section of the Code
	 * Structure.
	 * 
	 * @return - String object containing the OidsAndVars getters.
	 */
    public String getOidsAndVarsGettersSection ()
    {
        // oidsAndVarsGettersParser is only assigned in read(), so this needs a prior read call.
        return this.oidsAndVarsGettersParser.getOidsAndVarsGetters ();
    }

    /**
	 * Returns a List of Poller objects found in a Driver Code Structure.
	 * 
	 * @return - List of
	 *         {@link com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Poller}
	 *         objects.
	 */
    public List getPollers ()
    {
        return this.pollerParser.getParsedObjects ();
    }

    /**
     * Method to return a boolean indicating whether the code read back is "drag drop" or not
     * 
     * @return true - If its a drag drop code read back
     */
    public boolean isDragDropScript ()
    {
        // A script with every tag section empty is treated as drag-and-drop.
        return this.tagSeparator.isAllTagsEmpty ();
    }
}
