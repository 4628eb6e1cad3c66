package com.briberia.monako.command;

import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The <i>P-code scripting</i> component implemented by the {@link com.briberia.monako.command.PCodeScript}
 * service provider allows to create <code>SPI</code> compatible scripting modules to
 * build binary code from pre-defined sequence of text commands.
 */
public interface PCodeScript {
    /**
     * Drops a list of P-code commands
     */
    void clear();

    /**
     * Adds a single P-code command into the pre-defined list of P-code commands
     *
     * @param pcode the instance of P-code to add
     */
    void add(PCode pcode);

    /**
     * Adds a P-code command from the text representation.
     *
     * @param line the human-readable text representation of the P-code instruction
     * @throws ParsingErrorException if instruction cannot be added due to parsing or syntax error
     */
    void add(String line) throws ParsingErrorException;

    /**
     * Adds a sequence of P-code commands from the text representation. Every
     * command instruction must be added using sequentially order received in the loop.
     *
     * @param lines the list of human-readable commands
     * @throws ParsingErrorException if instructions cannot be added due to parsing or syntax error
     */
    void addAll(String[] lines) throws ParsingErrorException;

    /**
     * Returns the list of all added instructions
     *
     * @return the list of P-code instructions if any commands have been added,
     * return empty list instead. Method does not returns NULL.
     */
    List<PCode> getPcodeList();

    /**
     * Returns the list of all added instructions
     *
     * @return the array of {@link PCode} commands, if any commands have been added,
     * return zero length arrays instead. Method does not returns NULL.
     */
    PCode[] getPCodeArray();

    /**
     * Returns the binary instruction list as a byte buffer
     *
     * @return the instance of the {@link java.nio.ByteBuffer} that contains
     * instruction list, or null if any binary representation of P-code was not found
     */
    ByteBuffer getBinary();
}
