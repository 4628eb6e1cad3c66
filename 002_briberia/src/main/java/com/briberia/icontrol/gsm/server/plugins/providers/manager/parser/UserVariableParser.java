/*
 * Splits the variable section of script text into an ordered list of declared variables and the
 * comments around them. parse reads the text once and records each comment, each "var" declaration
 * and each indexed assignment in a TreeMap keyed by its start offset. Plain "name = value"
 * assignments instead update the variable of that name that is already recorded. A second pass
 * over the map, in offset order, copies comments and variables into the list and drops the
 * comments just before an indexed assignment. Values get a byte type code: 0 quoted text, 1
 * digits, 2 other, 3 array, 4 other "new" object, 5 declared without a value.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.UserVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class UserVariableParser
{
    /**
     * Holds UserVariable objects and comment Strings in source order; parse clears and refills
     * this same list object, so a list returned by getVariables changes on the next parse.
     */
    private List populatedList = null;

    public UserVariableParser()
    {
        this.populatedList = new ArrayList();
    }

    /**
     * A declaration must come before any assignment to it, because both assignment kinds only look
     * up variables already placed in the map; each recognised statement runs up to the next ';',
     * which is left out of the text passed on.
     */
    public void parse(String userVariableCode)
            throws Exception
    {
        this.populatedList.clear();

        boolean insideMultiLineCom = false;
        boolean insideSingleLineCom = false;
        int multiLineStart = 0;
        int singleLineStart = 0;
        int length = userVariableCode.length();
        char inspect = '\000';
        int backTrackCounter = 0;

        // Keys are start offsets, so iterating gives source order; values are comment Strings,
        // UserVariable objects or VariableValueEntry markers.
        TreeMap commentAndVariableList = new TreeMap();

        for (int i = 0; i < length; i++) {
            inspect = userVariableCode.charAt(i);

            if (insideMultiLineCom) {
                while ((i != length) && 
                        ((userVariableCode.charAt(i) != '*') || (userVariableCode.charAt(i + 1) != '/'))) {
                    i++;
                }

                insideMultiLineCom = false;
                commentAndVariableList.put(new Integer(multiLineStart), userVariableCode.substring(multiLineStart, i + 2));

                i++;
            } else if (insideSingleLineCom) {
                // Tests before stepping, so the character right after the slashes is checked too.
                // Stops on the newline or at the end of the text; the newline is left out of the
                // stored text.
                while ((i < length) && (userVariableCode.charAt(i) != '\n'))
                    i++;
                insideSingleLineCom = false;
                commentAndVariableList.put(new Integer(singleLineStart), userVariableCode.substring(singleLineStart, i));
            }
            else if ((inspect == '/') && (
                    (userVariableCode.charAt(i + 1) == '/') || 
                    (userVariableCode.charAt(i + 1) == '*'))) {
                if (userVariableCode.charAt(i + 1) == '*') {
                    insideMultiLineCom = true;
                    multiLineStart = i;
                } else {
                    insideSingleLineCom = true;
                    singleLineStart = i;
                }

                i++;
            }
            else if (inspect == '[')
            {
                // Backs up to the previous ';' or newline so the marker key and the text passed on
                // start at the statement's beginning; in "x;a[2] = 5;" the text given is "a[2] =
                // 5".
                backTrackCounter = i;

                while ((userVariableCode.charAt(backTrackCounter) != ';') && 
                        (userVariableCode.charAt(backTrackCounter) != '\n')) {
                    backTrackCounter--;
                }

                // This empty marker tells the second pass to drop the comments gathered just
                // before this statement.
                commentAndVariableList.put(new Integer(backTrackCounter + 1), new VariableValueEntry()
                {
                });

                // i is moved onto the statement's ';', so the '=' inside it is not seen again by
                // the assignment branch.
                evaluateIndexValuePair(commentAndVariableList, userVariableCode.substring(backTrackCounter + 1, i = userVariableCode.indexOf(';', i))); } else {
                if ((inspect == 'v') && (userVariableCode.startsWith("var ", i))) {
                    // The declaration up to its ';' (searched from past "var") is stored at its
                    // start offset, and i moves onto the ';' so an initializer's '=' is not
                    // handled twice.
                    commentAndVariableList.put(new Integer(i), separatevariables(userVariableCode.substring(i, i = userVariableCode.indexOf(';', i + 3))));
                }
                else if (inspect == '=') {
                    // A bare assignment such as "x = 5" is found by backing up to the previous ';'
                    // or newline and stepping forward to the next ';'; nothing is added to the
                    // map.
                    backTrackCounter = i;

                    while ((userVariableCode.charAt(backTrackCounter) != ';') && 
                            (userVariableCode.charAt(backTrackCounter) != '\n')) {
                        backTrackCounter--;
                    }

                    while (userVariableCode.charAt(i) != ';') {
                        i++;
                    }
                    String line = userVariableCode.substring(backTrackCounter + 1, i);

                    StringTokenizer tokenizer = new StringTokenizer(line, "=");
                    // The text before the first '=' names the variable, and only the text between
                    // the first and any second '=' becomes the value.
                    String varName = tokenizer.nextToken().trim();
                    Iterator keyIterator = commentAndVariableList.keySet().iterator();

                    // Every recorded variable with this name is updated, not only the first.
                    while (keyIterator.hasNext()) {
                        Object value = commentAndVariableList.get(keyIterator.next());

                        if ((value instanceof UserVariable)) {
                            UserVariable variable = (UserVariable)value;

                            if (variable.getVariableName().equals(varName))
                                try {
                                    String varValue = tokenizer.nextToken().trim();

                                    // "new Array()" keeps its whole text as the value; for other
                                    // "new" values the first 'n' (char code 110) is the one in
                                    // "new ", so "new Foo(1)" yields "Foo".
                                    if (varValue.startsWith("new ")) {
                                        if (varValue.equals("new Array()")) {
                                            variable.setType((byte)3);
                                        } else {
                                            variable.setType((byte)4);
                                            varValue = varValue.substring(varValue.indexOf(110) + 4, varValue.indexOf(40)).trim();
                                        }
                                    } else {
                                        // A quoted value keeps the text between the first and last
                                        // '"'; StringUtils.isNumeric accepts only digits, so "-5"
                                        // or "2.5" get type 2.
                                        int index = varValue.indexOf('"');

                                        if (index != -1) {
                                            varValue = varValue.substring(index + 1, varValue.lastIndexOf('"'));
                                            variable.setType((byte)0);
                                        } else if (StringUtils.isNumeric(varValue)) {
                                            variable.setType((byte)1);
                                        } else {
                                            variable.setType((byte)2);
                                        }
                                    }

                                    variable.setVariableValue(varValue);
                                } catch (Exception e) {
                                    // Any failure, such as no token after '=', is rethrown with
                                    // the whole statement text.
                                    throw new Exception("Error in parsing the line in variable section \n" + line);
                                }
                        }
                    }
                }
            }
        }

        // noOfComments counts comments added since the last variable or marker, and a marker
        // removes exactly that many from the list's tail; entries "// a", var x, "// b", x[1]=2
        // leave ["// a", x].
        int noOfComments = 0;
        Iterator keyIterator = commentAndVariableList.keySet().iterator();

        while (keyIterator.hasNext()) {
            Object data = commentAndVariableList.get(keyIterator.next());

            if ((data instanceof UserVariable)) {
                noOfComments = 0;
                this.populatedList.add(data);
            } else if ((data instanceof VariableValueEntry)) {
                int endIndex = this.populatedList.size() - 1;

                for (int i = endIndex; i > endIndex - noOfComments; i--) {
                    this.populatedList.remove(i);
                }

                noOfComments = 0;
            } else {
                noOfComments++;
                this.populatedList.add(data);
            }
        }

        if ((this.populatedList instanceof ArrayList))
            ((ArrayList)this.populatedList).trimToSize();
    }

    /**
     * Handles "name[key] = value" text: the first recorded variable, in offset order, whose name
     * is the text before '[' gets key = text between '[' and ']' and value = trimmed text after
     * the first '='. Quotes are kept, so m[3] = "x" stores "3" with the quoted "x". No match
     * changes nothing, and any failure is rethrown with the statement text.
     */
    private void evaluateIndexValuePair(TreeMap commentAndallUserVariable, String indexValuePairEntry)
            throws Exception {
        try {
            String alarmMapName = indexValuePairEntry.substring(0, indexValuePairEntry.indexOf('[')).trim();
            Iterator it = commentAndallUserVariable.keySet().iterator();

            while (it.hasNext()) {
                Integer key = (Integer)it.next();
                Object value = commentAndallUserVariable.get(key);

                if ((value instanceof UserVariable)) {
                    UserVariable userVariable = (UserVariable)value;

                    if (userVariable.getVariableName().equals(alarmMapName)) {
                        userVariable.setIndexPairValue(indexValuePairEntry.substring(indexValuePairEntry.indexOf('[') + 1, indexValuePairEntry.indexOf(']')), indexValuePairEntry.substring(indexValuePairEntry.indexOf('=') + 1).trim());

                        return;
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception("Error in parsing the line in variable section \n" + indexValuePairEntry);
        }
    }

    /**
     * Builds a UserVariable from "var name" or "var name = value" with no ';'. The name is the
     * trimmed text after "var " and before the first '='; the value is everything after the first
     * '=', so here it may itself contain '='.
     */
    private UserVariable separatevariables(String variableDeclaration)
            throws Exception
    {
        UserVariable userVariable = new UserVariable();
        try
        {
            String temp = "";

            if (variableDeclaration.indexOf('=') != -1) {
                StringTokenizer pairTokenizer = new StringTokenizer(variableDeclaration, "=");

                if (pairTokenizer.hasMoreTokens()) {
                    temp = pairTokenizer.nextToken();
                    temp = temp.substring(temp.indexOf("var ") + 4).trim();

                    userVariable.setVariableName(temp);
                    temp = variableDeclaration.substring(variableDeclaration.indexOf('=') + 1).trim();

                    if (temp.startsWith("new ")) {
                        // Items between '[' and ']' are split on ',' and stored under keys "0",
                        // "1" and onward, so "new Array[1, 2]" gives 0→1 and 1→2; without '[' the
                        // type is still 3 with no entries.
                        if (temp.indexOf("Array") != -1) {
                            int identifierIndex = temp.indexOf('[');

                            if (identifierIndex != -1) {
                                temp = temp.substring(identifierIndex + 1, temp.indexOf(']')).trim();

                                int index = 0;
                                StringTokenizer arrayTokenizer = new StringTokenizer(temp, ",");

                                while (arrayTokenizer.hasMoreTokens()) {
                                    userVariable.setIndexPairValue(index + "", arrayTokenizer.nextToken().trim());
                                    index++;
                                }
                            }

                            userVariable.setType((byte)3);
                        } else {
                            // Scans left from the first '(' to a space, so "new Foo(1)" stores
                            // "Foo".
                            int end = temp.indexOf('('); int start = end;

                            while (temp.charAt(start) != ' ') {
                                start--;
                            }

                            userVariable.setVariableValue(temp.substring(start + 1, end));
                            userVariable.setType((byte)4);
                        }
                    } else if (temp.indexOf('"') != -1) {
                        temp = temp.substring(temp.indexOf('"') + 1, temp.lastIndexOf('"'));
                        userVariable.setVariableValue(temp);
                        userVariable.setType((byte)0);
                    } else {
                        temp = temp.trim();
                        userVariable.setVariableValue(temp);

                        if (StringUtils.isNumeric(temp))
                            userVariable.setType((byte)1);
                        else {
                            userVariable.setType((byte)2);
                        }
                    }

                }

            }
            else
            {
                // A declaration with no '=' gets type 5 and no value.
                userVariable.setType((byte)5);
                temp = variableDeclaration.substring(variableDeclaration.indexOf("var ") + 4).trim();
                userVariable.setVariableName(temp);
            }

            return userVariable;
        } catch (Exception e) {
            throw new Exception("Error in parsing the line in variable section \n" + variableDeclaration);
        }
    }

    public List getVariables() {
        return this.populatedList;
    }

    /**
     * Empty marker type whose anonymous instances stand for indexed assignments in parse's offset
     * map.
     */
    private static abstract interface VariableValueEntry
    {
    }
}
