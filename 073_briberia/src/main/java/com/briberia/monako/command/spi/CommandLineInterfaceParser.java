/*
 * Turns a text command line into a PCode. tokenize splits the line into words, then parse
 * upper-cases the first token, looks it up as an opcode, asks PCodeFactory for an instance of that
 * opcode's PCode interface and hands it the remaining tokens as arguments. Null or empty input
 * yields null rather than an exception, while unknown verbs and rejected arguments become
 * ParsingErrorException. One shared instance is exposed through getInstance.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.OpcodeEnum;

import java.util.StringTokenizer;

public final class CommandLineInterfaceParser {

    public  static final String COMMAND_LINE_ARGS_SEPARATOR = " ";

    private static CommandLineInterfaceParser instance = new CommandLineInterfaceParser();
    private static PCodeFactory factory                = PCodeFactory.getInstance();

    private CommandLineInterfaceParser() {
    }

    public static CommandLineInterfaceParser getInstance() {
        return instance;
    }    

    /**
     * Splits on StringTokenizer's default whitespace delimiters (space, tab, newline, carriage
     * return, form feed), not on COMMAND_LINE_ARGS_SEPARATOR; returns null for null or blank
     * input, so "  " gives null and "load a b" gives three tokens.
     */
    public static String[] tokenize(String aCommand)
    {
        String[] tokens = null;
        if ( null != aCommand )
        {
            StringTokenizer st = new StringTokenizer(aCommand.trim());
            final int count = st.countTokens();
            if ( count > 0 )
            {
                tokens = new String[count];
                int i = 0;
                while (st.hasMoreTokens()) {
                    tokens[i] = st.nextToken();
                    i++;
                }
            }
        }
        return tokens;
    }    

    public PCode parse(String[] tokens) throws ParsingErrorException  {
        PCode command = null;
        if ( tokens != null && tokens.length > 0 )
        {
            String verb     = tokens[0].toUpperCase();
            // args stays null when only the verb is given, so setArgsValues receives null rather
            // than an empty array; for example {"stop"} yields verb STOP and null args.
            String[] args   = null;
            if ( tokens.length > 1 )
            {
                args = new String[tokens.length-1];
                for ( int position = 0; position < args.length; position++ )
                    args[position] = tokens[position+1];
            }
            final OpcodeEnum opcodeEnum = OpcodeEnum.getEnum(verb);
            if ( null == opcodeEnum )
                throw new ParsingErrorException("Unknown command: "+verb);

            final Class<?> commandClass = opcodeEnum.getPcodeInterface();
            command = null;
            try{
                command = factory.newPCode(commandClass);
                command.setArgsValues(args);
            } catch ( InvalidCommandClassInterface e ) {
                throw new ParsingErrorException("Can not parse line: ",e);
            } catch ( InvalidArgumentList e ) {
                throw new ParsingErrorException("Can not parse line: ",e);
            }
        }
        return command;
    }

    public PCode parse(String aCommandLine) throws ParsingErrorException {
        PCode command = null;
        if ( null != aCommandLine && aCommandLine.length() > 0 )
        {
            String[] tokens = tokenize(aCommandLine);
            command = parse(tokens);

        }
        return command;
    }

}
