package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.ScalarAlarm;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * This class parses code to retrieve information about static alarms.
 */
public class ScalarAlarmParser {
    
    private static final Logger log = Logger.getLogger(ScalarAlarmParser.class);
    
    /**
     * List of static alarms
     */
    private List populatedList;
    
    /**
     * Parses static alarm parameters from the string.
     *
     * @param parameters
     *            parameters to parse
     * @return StaticAlarm configuration
     * @throws Exception
     */
    private ScalarAlarm separateParameters(String parameters) throws Exception {
        // Argument positions are fixed, from index 0 for the MIB name through index 9 for the
        // poller; any failure while reading them reaches the catch below.
        try {
            
            CodeParser.CallData data = CodeParser.parseCall(parameters, "unknown", 1);
            
            ScalarAlarm staticAlarm = new ScalarAlarm();
            
            staticAlarm.setMIBName(data.getArgument(0).value);
            staticAlarm.setMIBVariable(data.getArgument(1).value);
            staticAlarm.setObjectID(data.getArgument(2).value);
            staticAlarm.setDescription(data.getArgument(3).value);
            
            CodeParser.Variable argument = data.getArgument(4);
            // Type code 41 sends the argument's text to the code type; any other type has its
            // number truncated to int and used as the alarm type.
            if (argument.type == 41) {
                staticAlarm.setCodeType(argument.value);
            } else {
                staticAlarm.setAlarmType((int) argument.number);
            }
            
            // The mode arrives as a number, so 1.0 becomes "1" before SNMPUtil maps it.
            staticAlarm.setMode(SNMPUtil.getStringValueForMode(String.valueOf((int) data.getArgument(5).number)));
            // AlarmMapScript
            staticAlarm.setAlarmMapScriptName(data.getArgument(6).value);
            staticAlarm.setSubPath(data.getArgument(7).value);
            staticAlarm.setTrapMapScriptName(data.getArgument(8).value);
            staticAlarm.setPoller(data.getArgument(9).value);
            
            return staticAlarm;
        } catch (Exception e) {
            // Keeps the cause and appends the raw call text so the failing line shows in the
            // message.
            throw new Exception(
                    "Error in parsing the line in scalar alarm section\n" + parameters, e);
        }
    }
    
    /**
     * Parsing method for the code.
     *
     * @param data
     *            code for parsing
     * @throws Exception
     */
    public void parse(String data) throws Exception {
        // A new list per call drops earlier results; before the first call getStaticAlarms returns
        // null.
        populatedList = new ArrayList();
        
        int length = data.length();
        int staticStartIndex = -1;
        int singleLineCommentStart = -1;
        int multiLineCommentStart = -1;
        
        boolean staticAlarmsStart = false;
        boolean braceStarted = false;
        boolean insideMultiLineCom = false;
        boolean insideSingleLineCom = false;
        @SuppressWarnings("unused")
        boolean isAddedToPoller = false;
        
        int braces = 0;
        // Comment checks come before the alarm branch, so parentheses inside a comment never
        // change the depth count below.
        for (int i = 0; i < length; i++) {
            if (insideMultiLineCom) {
                while (i != length && !(data.charAt(i) == '*' && data.charAt(i + 1) == '/')) {
                    i++;
                }
                insideMultiLineCom = false;
                populatedList.add(data.substring(multiLineCommentStart, i + 2));
                i++;
            } else if (insideSingleLineCom) {
                while (i < length && data.charAt(i) != '\n') {
                    i++;
                }
                insideSingleLineCom = false;
                populatedList.add(data.substring(singleLineCommentStart, i));
            } else if (data.charAt(i) == '/' && (data.charAt(i + 1) == '/' || data.charAt(i + 1) == '*')) {
                if (data.charAt(i + 1) == '*') {
                    insideMultiLineCom = true;
                    multiLineCommentStart = i;
                } else {
                    insideSingleLineCom = true;
                    singleLineCommentStart = i;
                }
                i++;
            } else if (insideSingleLineCom || insideMultiLineCom) {
            } else if (staticAlarmsStart) {
                if (data.charAt(i) == '(') {
                    braces++;
                    if (!braceStarted) {
                        // Arguments start after the outermost '(': for "createStaticAlarm(a,
                        // f(b))" that is the index of 'a', and depth returns to 0 only at the last
                        // ')'.
                        staticStartIndex = i + 1;
                    }
                    braceStarted = true;
                } else {
                    if (data.charAt(i) == ')') {
                        braces--;
                    }
                    
                    if (braces == 0 && braceStarted) {
                        // The argument text is rewrapped under the createStaticAlarm name
                        // whichever create word preceded it, so separateParameters always sees the
                        // same call shape.
                        ScalarAlarm staticAlarm = separateParameters("createStaticAlarm(" + data.substring(staticStartIndex, i) + ")");
                        populatedList.add(staticAlarm);
                        staticStartIndex = -1;
                        staticAlarmsStart = false;
                        braceStarted = false;
                    }
                }
            } else if (data.charAt(i) == 'c' && data.startsWith("create", i)) {
                staticAlarmsStart = true;
                if (data.startsWith("createStaticAlarm", i)) {
                    // "createStaticAlarm" is 17 characters; adding 16 here plus the loop increment
                    // puts i just past the name.
                    i = i + 16;
                }
            }
        }
    }
    
    /**
     * Getter for the StaticAlarm configuration.
     *
     * @return populated StaticAlarm as configuration
     */
    public List getStaticAlarms() {
        // Holds comment Strings and ScalarAlarm objects mixed together, so callers must check each
        // element's type.
        return populatedList;
    }
    
    /**
     * Parses one sample call with basic console logging and logs any failure at fatal level; the
     * parsed alarm is discarded.
     */
    public static void main(String[] args) {
        BasicConfigurator.configure();
        String line = "createStaticAlarm(\"KALEIDO-KX-MIB\", 'kxFrameStatus', \".1.3.6.1.4.1.3872.21.1.1.0\", \"kxFrameStatus\", \"textloggedonstatuschanged\", 1, _alarmmap_[\"AlarmStatus\"],\"kxSystem\", null)";
        ScalarAlarmParser parser = new ScalarAlarmParser();
        try {
            parser.separateParameters(line);
        } catch (Exception e) {
            log.fatal("main", e);
        }
        
    }
}
