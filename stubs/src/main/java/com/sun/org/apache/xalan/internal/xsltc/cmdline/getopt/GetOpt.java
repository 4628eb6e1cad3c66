package com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the command line option parser that older JDKs carried inside their XSLT compiler
 * (gone from Java 17): POSIX getopt. The option string lists the option letters; a letter
 * followed by ':' takes an argument. The options come first; "--" or the first word that is not
 * an option ends them, and the rest are the command's arguments.
 */
public class GetOpt {

    private final String[] args;
    private final String optionString;
    private int index;
    private int charIndex = 1;
    private String optionArg;

    public GetOpt(String[] args, String optionString) {
        this.args = args;
        this.optionString = optionString;
    }

    /**
     * The next option letter, or -1 when the options are over.
     *
     * @throws IllegalArgumentException for an unknown option or a missing argument
     */
    public int getNextOption() throws IllegalArgumentException {
        optionArg = null;
        if (index >= args.length || !args[index].startsWith("-") || args[index].length() < 2) {
            return -1;
        }
        if (args[index].equals("--")) {
            index++;
            return -1;
        }
        String word = args[index];
        char c = word.charAt(charIndex);
        int at = optionString.indexOf(c);
        if (at < 0 || c == ':') {
            throw new IllegalArgumentException("Unknown option -" + c);
        }
        boolean takesArg = at + 1 < optionString.length() && optionString.charAt(at + 1) == ':';
        if (takesArg) {
            if (charIndex + 1 < word.length()) {
                optionArg = word.substring(charIndex + 1);
            } else if (index + 1 < args.length) {
                optionArg = args[++index];
            } else {
                throw new IllegalArgumentException("Option -" + c + " needs an argument");
            }
            index++;
            charIndex = 1;
        } else if (++charIndex >= word.length()) {
            index++;
            charIndex = 1;
        }
        return c;
    }

    /** The argument of the last option, or null. */
    public String getOptionArg() {
        return optionArg;
    }

    /** The arguments that follow the options. */
    public String[] getCmdArgs() {
        List<String> rest = new ArrayList<String>();
        for (int i = index; i < args.length; i++) {
            rest.add(args[i]);
        }
        return rest.toArray(new String[rest.size()]);
    }
}
