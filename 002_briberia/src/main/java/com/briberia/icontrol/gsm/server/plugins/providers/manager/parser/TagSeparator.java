package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class TagSeparator {
    
    /**
     * Marker texts are matched case-insensitively against the trimmed text inside a marker
     * comment, final period included, so every constant must end with "." to line up with the
     * pattern.
     */
    public static final String START_OF_DRIVER_CONFIGURATION_VARIABLE_DECLARATION = "Start of Driver Configuration Variable Declaration.";
    public static final String END_OF_DRIVER_CONFIGURATION_VARIABLE_DECLARATION   = "End of Driver Configuration Variable Declaration.";
    
    public static final String START_OF_ALARM_MAP_DECLARATION                     = "Start of Alarm Map Declaration.";
    public static final String END_OF_ALARM_MAP_DECLARATION                       = "End of Alarm Map Declaration.";
    public static final String START_OF_TRAP_MAP_DECLARATION                      = "Start of Trap Map Declaration.";
    public static final String END_OF_TRAP_MAP_DECLARATION                        = "End of Trap Map Declaration.";
    
    public static final String START_OF_PARAMETER_INITIALIZATION                  = "Start of Parameter Initialization.";
    public static final String END_OF_PARAMETER_INITIALIZATION                    = "End of Parameter Initialization.";
    public static final String START_OF_POLLER_CREATION                           = "Start of Poller Creation.";
    public static final String END_OF_POLLER_CREATION                             = "End of Poller Creation.";
    public static final String START_OF_HANDLER_CREATION                          = "Start of Handler Creation.";
    public static final String END_OF_HANDLER_CREATION                            = "End of Handler Creation.";
    
    public static final String START_OF_STATIC_ALARM_CREATION                     = "Start of Static Alarm Creation.";
    public static final String END_OF_STATIC_ALARM_CREATION                       = "End of Static Alarm Creation.";
    public static final String START_OF_DYNAMIC_ALARM_CREATION                    = "Start of Dynamic Alarm Creation.";
    public static final String END_OF_DYNAMIC_ALARM_CREATION                      = "End of Dynamic Alarm Creation.";
    
    public static final String START_OF_USER_SPECIFIC_FUNCTION                    = "Start of User Specific Function.";
    public static final String END_OF_USER_SPECIFIC_FUNCTION                      = "End of User Specific Function.";
    
    public static final String START_OF_USER_DEFINED_VARIABLE_DECLARATION         = "Start of User Defined Variable Declaration.";
    public static final String END_OF_USER_DEFINED_VARIABLE_DECLARATION           = "End of User Defined Variable Declaration.";
    
    public static final String START_OF_OID_AND_VARIABLE_GETTER_DECLARATION       = "Start of script oids and Variables Getters.";
    public static final String END_OF_OID_AND_VARIABLE_GETTER_DECLARATION         = "End of script oids and Variables Getters.";
    
    /**
     * TAG_START and TAG_END are the comment wrapper around a marker text; the pattern below also
     * accepts other whitespace in those positions.
     */
    public static final String TAG_START                                          = "/** ";
    
    public static final int    TAG_START_LENGTH                                   = TAG_START.length();
    
    public static final String TAG_END                                            = " */";
                                                                                       
    /**
     * Each section starts as an empty string, so getters return "" rather than null when a section
     * is absent or separateTags has not run.
     */
    private String             driverConfiguration                                = "";
    private String             userDefinedVariable                                = "";
    private String             alarmMapCode                                       = "";
    private String             trapMapCode                                        = "";
    private String             staticAlarmCode                                    = "";
    private String             dynamicAlarmCode                                   = "";
    private String             pollerCode                                         = "";
    private String             handlerCode                                        = "";
    private String             userDefinedFunctionCode                            = "";
    private String             parameterCode                                      = "";
    private String             oidsAndVarsGetters                                 = "";
    
    public final String getParameterCode() {
        return parameterCode;
    }
    
    public final String getUserDefinedFunctionCode() {
        return userDefinedFunctionCode;
    }
    
    public String getDriverConfiguration() {
        return driverConfiguration;
    }
    
    public String getUserDefinedVariable() {
        return userDefinedVariable;
    }
    
    public String getAlarmMapCode() {
        return alarmMapCode;
    }
    
    public String getTrapMapCode() {
        return trapMapCode;
    }
    
    public String getStaticAlarmCode() {
        return staticAlarmCode;
    }
    
    public String getDynamicAlarmCode() {
        return dynamicAlarmCode;
    }
    
    public String getPollerCode() {
        return pollerCode;
    }
    
    public String getHandlerCode() {
        return handlerCode;
    }
    
    public String getOidsAndVarsGetters() {
        return oidsAndVarsGetters;
    }
    
    private static final Pattern TAG_START_PATTERN = Pattern.compile(
                                                           "/\\*\\*\\s*((Start|End)\\s*of.*\\.)\\s*\\*/",
                                                           Pattern.CASE_INSENSITIVE);
    
    public void separateTags(String fileContent) {
        // Clearing every section first means a section missing from this input reads as empty
        // instead of keeping text from an earlier call.
        parameterCode = "";
        userDefinedFunctionCode = "";
        driverConfiguration = "";
        userDefinedVariable = "";
        alarmMapCode = "";
        trapMapCode = "";
        staticAlarmCode = "";
        dynamicAlarmCode = "";
        pollerCode = "";
        handlerCode = "";
        oidsAndVarsGetters = "";
        
        Matcher mlcStart = TAG_START_PATTERN.matcher(fileContent);
        // Each pass takes one marker as the opening one and then looks for the next marker; the
        // opening marker's own Start or End word is not checked, so a stray End marker taken here
        // fails every pairing below.
        while (mlcStart.find()) {
            int endOfStart = mlcStart.end();
            String startTag = mlcStart.group(1).trim();
            // An opening marker with no marker after it ends the scan, and its section stays
            // empty.
            if (!mlcStart.find()) {
                break;
            }
            int startOfEnd = mlcStart.start();
            if (!"End".equalsIgnoreCase(mlcStart.group(2))) {
                // When the next marker is another Start, setting the region to begin at it resets
                // the matcher, so the following find returns that same marker as the new opening
                // one; "Start A, Start B, End B" stores only B.
                mlcStart.region(startOfEnd, fileContent.length());
                continue;
            }
            String endTag = mlcStart.group(1).trim();
            
            // Content is kept only when both markers name the same known section; a mismatched
            // pair such as Start of Poller Creation followed by End of Handler Creation is
            // dropped, and the scan goes on after the End marker.
            if (startTag.equalsIgnoreCase(START_OF_DRIVER_CONFIGURATION_VARIABLE_DECLARATION)
                    && endTag.equalsIgnoreCase(END_OF_DRIVER_CONFIGURATION_VARIABLE_DECLARATION)) {
                driverConfiguration = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_OID_AND_VARIABLE_GETTER_DECLARATION)
                    && endTag.equalsIgnoreCase(END_OF_OID_AND_VARIABLE_GETTER_DECLARATION)) {
                oidsAndVarsGetters = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_USER_DEFINED_VARIABLE_DECLARATION)
                    && endTag.equalsIgnoreCase(END_OF_USER_DEFINED_VARIABLE_DECLARATION)) {
                userDefinedVariable = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_ALARM_MAP_DECLARATION)
                    && endTag.equalsIgnoreCase(END_OF_ALARM_MAP_DECLARATION)) {
                alarmMapCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_TRAP_MAP_DECLARATION)
                    && endTag.equalsIgnoreCase(END_OF_TRAP_MAP_DECLARATION)) {
                trapMapCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_PARAMETER_INITIALIZATION)
                    && endTag.equalsIgnoreCase(END_OF_PARAMETER_INITIALIZATION)) {
                parameterCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_POLLER_CREATION)
                    && endTag.equalsIgnoreCase(END_OF_POLLER_CREATION)) {
                pollerCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_HANDLER_CREATION)
                    && endTag.equalsIgnoreCase(END_OF_HANDLER_CREATION)) {
                handlerCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_STATIC_ALARM_CREATION)
                    && endTag.equalsIgnoreCase(END_OF_STATIC_ALARM_CREATION)) {
                staticAlarmCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_DYNAMIC_ALARM_CREATION)
                    && endTag.equalsIgnoreCase(END_OF_DYNAMIC_ALARM_CREATION)) {
                dynamicAlarmCode = fileContent.substring(endOfStart, startOfEnd);
            } else if (startTag.equalsIgnoreCase(START_OF_USER_SPECIFIC_FUNCTION)
                    && endTag.equalsIgnoreCase(END_OF_USER_SPECIFIC_FUNCTION)) {
                userDefinedFunctionCode = fileContent.substring(endOfStart, startOfEnd);
            }
        }
    }
    
    /**
     * True when all nine checked sections are null, empty or whitespace only; the trap map and OID
     * getter sections do not take part in this check.
     */
    public boolean isAllTagsEmpty() {
        return (StringUtils.isBlank(driverConfiguration) && StringUtils.isBlank(userDefinedVariable)
                && StringUtils.isBlank(alarmMapCode) && StringUtils.isBlank(staticAlarmCode)
                && StringUtils.isBlank(dynamicAlarmCode) && StringUtils.isBlank(pollerCode)
                && StringUtils.isBlank(handlerCode) && StringUtils.isBlank(userDefinedFunctionCode) && StringUtils
                .isBlank(parameterCode));
    }
    
}
