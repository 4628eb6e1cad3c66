package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.VectorAlarm;

import java.util.ArrayList;
import java.util.List;

public class VectorAlarmParser
{
    private List populatedList;

    public void parse(String code)
            throws Exception
    {
        this.populatedList = new ArrayList();
        int length = code.length();
        int dynStartIndex = -1;
        int singleLineCommentStart = -1;
        int multiLineCommentStart = -1;

        boolean dynAlarmsStart = false;
        boolean braceStarted = false;
        boolean insideMultiLineCom = false;
        boolean insideSingleLineCom = false;
        String dynamicAlarmLine = "";
        VectorAlarm dynAlarm = null;
        int braces = 0;

        for (int i = 0; i < length; i++)
            if (insideMultiLineCom) {
                while ((i != length) && 
                        ((code.charAt(i) != '*') || (code.charAt(i + 1) != '/'))) {
                    i++;
                }

                insideMultiLineCom = false;
                this.populatedList.add(code.substring(multiLineCommentStart, i + 2));

                i++;
            } else if (insideSingleLineCom) {
                while ((i < length) && (code.charAt(i) != '\n'))
                    i++;
                insideSingleLineCom = false;
                this.populatedList.add(code.substring(singleLineCommentStart, i));
            }
            else if ((code.charAt(i) == '/') && (
                    (code.charAt(i + 1) == '/') || 
                    (code.charAt(i + 1) == '*'))) {
                if (code.charAt(i + 1) == '*') {
                    insideMultiLineCom = true;
                    multiLineCommentStart = i;
                } else {
                    insideSingleLineCom = true;
                    singleLineCommentStart = i;
                }

                i++;
            }
            else if (!insideSingleLineCom)
            {
                if (!insideMultiLineCom)
                {
                    // After the call name, characters are ignored until the first '('; braces
                    // tracks nesting, so "createDynamicAlarms(a, f(b), c)" closes only at the last
                    // ')' and gives the argument text "a, f(b), c".
                    if (dynAlarmsStart) {
                        if (code.charAt(i) == '(') {
                            braceStarted = true;
                            braces++;
                            if (braces == 1) {
                                dynStartIndex = i + 1;
                            }
                        } else {
                            if (code.charAt(i) == ')') {
                                braces--;
                            }

                            if ((braces == 0) && (braceStarted)) {
                                dynAlarm = new VectorAlarm();
                                dynamicAlarmLine = code.substring(dynStartIndex, i);

                                // The argument text is wrapped back into a call so
                                // CodeParser.parseCall can split it into typed arguments.
                                CodeParser.CallData data = CodeParser.parseCall("createDynamicAlarms(" + dynamicAlarmLine + ")", "unknown", 1);

                                // Arguments are read by position: MIB name, MIB variable, object
                                // ID, description, sub path, code or alarm type, mode, alarm map
                                // script, trap map script, script poller; any exception while
                                // reading them is rethrown with the whole call text.
                                int arg = 0;
                                try {
                                    dynAlarm.setMIBName(data.getArgument(arg++).value);
                                    dynAlarm.setMIBVariable(data.getArgument(arg++).value);
                                    dynAlarm.setObjectID(data.getArgument(arg++).value);
                                    dynAlarm.setDescription(data.getArgument(arg++).value);
                                    dynAlarm.setSubPath(data.getArgument(arg++).value);

                                    CodeParser.Variable argument = data.getArgument(arg++);

                                    // The sixth argument is kept as text when its type code is 41;
                                    // otherwise its number is truncated to an int alarm type.
                                    if (argument.type == 41)
                                        dynAlarm.setCodeType(argument.value);
                                    else {
                                        dynAlarm.setAlarmType((int)argument.number);
                                    }
                                    // The mode arrives as a number, is truncated to int and turned
                                    // into a string before SNMPUtil maps it.
                                    dynAlarm.setMode(SNMPUtil.getStringValueForMode(String.valueOf((int)data.getArgument(arg++).number)));

                                    dynAlarm.setAlarmMapScriptName(data.getArgument(arg++).value);
                                    dynAlarm.setTrapMapScriptName(data.getArgument(arg++).value);

                                    dynAlarm.setScriptPoller(data.getArgument(arg++).value); } catch (Exception e2) {
                                    throw new Exception("Error in parsing the line in dynamic alarm section.\ncreateDynamicAlarms(" + 
                                            dynamicAlarmLine + ")");
                                }

                                this.populatedList.add(dynAlarm);
                                // Clearing the flags makes the scanner look for the next call
                                // name.
                                dynStartIndex = -1;
                                dynAlarmsStart = false;
                                braceStarted = false;
                            }
                        }
                    } else if ((code.charAt(i) == 'c') && 
                            (code.startsWith("createDynamicAlarms", i)))
                    {
                        dynAlarmsStart = true;
                        // "createDynamicAlarms" is 19 characters, so this jump plus the loop's
                        // step lands on its last character, which the call branch then ignores.
                        i += 17;
                    }
                }
            }
    }

    /**
     * Returns the list built by the last parse, holding comment Strings and VectorAlarm objects;
     * it is null before the first parse.
     */
    public List getDynamicAlarms() {
        return this.populatedList;
    }
}
