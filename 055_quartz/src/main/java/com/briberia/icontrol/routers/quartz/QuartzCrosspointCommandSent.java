/*
 * Tracks a crosspoint switch across several levels. The constructor splits the sent bytes into
 * level letters, a destination and a source, and keeps one flag per level. Each response for the
 * same destination, and for the same source or source 0, marks the level letters it carries. The
 * command counts as answered once every level has been seen, possibly over several responses.
 */
package com.briberia.icontrol.routers.quartz;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class QuartzCrosspointCommandSent extends QuartzCommandSent {

    private String source = "";
    private String destination = "";
    private String levels = "";

    private boolean[] levelResponseReceived;
    private static final Logger log = Logger.getLogger(QuartzCrosspointCommandSent.class);

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public String getLevels() {
        return levels;
    }

    public QuartzCrosspointCommandSent(byte[] bytes) {
        super(bytes);
        
        String cmd = new String(bytes);
        // Drops the two-character prefix and the last character, then splits on commas; e.g.
        // ".SVA12,34\r" gives the tokens "VA12" and "34".
        StringTokenizer token = new StringTokenizer(cmd.substring(2, cmd
                .length() - 1), ",");
        if (token.hasMoreTokens()) {
            String levelsDest = token.nextToken();
            char[] temp = levelsDest.toCharArray();
            // Letters go to levels and every other character goes to destination, so "VA12" gives
            // levels "VA" and destination "12".
            for (int i = 0; i < temp.length; i++) {
                if (Character.isLetter(temp[i]))
                    levels += temp[i];
                else
                    destination += temp[i];
            }

            // The first token must be followed by a source token, or StringTokenizer.nextToken
            // throws NoSuchElementException.
            source = token.nextToken();
        }

        levelResponseReceived = new boolean[levels.length()];

        for (int i = 0; i < levelResponseReceived.length; i++) {
            levelResponseReceived[i] = false;
        }

    }

    public void updateStateWithResponse(byte[] response) {
        String respCmd = new String(response);
        // getCommandDest takes the digits from the first digit up to the first comma, or "-1" when
        // there is none; e.g. ".UVA012,034" gives "012".
        String cmdDest = getCommandDest(respCmd);
        String cmdSrc = "-1";

        // After the two-character prefix, the second comma-separated token is the response's
        // source, e.g. "034" from ".UVA012,034".
        StringTokenizer token = new StringTokenizer(respCmd.substring(2,
                respCmd.length()), ",");
        if (token.hasMoreTokens()) {
            token.nextToken(); // dest
            cmdSrc = token.nextToken(); // src
        }
        log.debug("updateStateWithResponse - Call with response Command - " + respCmd);
        log.debug("updateStateWithResponse - Last Crosspoint Info - src :" + source + " dest: " + destination + "levels: " + levels);

        // Values are compared as integers, so "012" matches "12"; a response source of 0 is
        // accepted for any stored source. A response for another destination changes nothing.
        if ((Integer.parseInt(cmdDest) == Integer.parseInt(destination))
                && ((Integer.parseInt(cmdSrc) == Integer.parseInt(source)) || (Integer.parseInt(cmdSrc) == 0))) {

            char[] respCmdChar = respCmd.toCharArray();
            char[] levelsChar = levels.toCharArray();
            int j = 0;
            // Level letters start after the two-character prefix, and scanning stops at the first
            // non-letter. j restarts for each letter, so levels are marked whatever order the
            // response lists them in.
            for (int i = 2; i < respCmdChar.length; i++) {
                if (!Character.isLetter(respCmdChar[i])) {
                    break;
                }
                for (j = 0; j < levelsChar.length; j++) {
                    if (levelsChar[j] == respCmdChar[i])
                        break;
                }
                if (j < levelsChar.length) {
                    levelResponseReceived[j] = true;
                }
            }

            // Every flag must be set; with no level letters the loop leaves this true, so any
            // matching response completes the command.
            boolean allLevelsResponse = true;
            for (int t = 0; t < levelResponseReceived.length; t++)
                allLevelsResponse = allLevelsResponse && levelResponseReceived[t];

            log.debug("updateStateWithResponse - Complete Response - "+allLevelsResponse);
            responseReceived = allLevelsResponse;
        }
    }

}
