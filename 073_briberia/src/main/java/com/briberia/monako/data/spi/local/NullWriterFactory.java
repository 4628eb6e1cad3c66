package com.briberia.monako.data.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactory;

import java.nio.ByteBuffer;

/**
 * Makes writers that write nothing, for the controls whose writer factory cannot be found.
 */
public final class NullWriterFactory implements WriterFactory {

    private static final NullWriterFactory instance = new NullWriterFactory();

    private static final Writer NULL_WRITER = new Writer() {
        public void execute(PCode pcode) {
        }

        public void execute(ByteBuffer binary) {
        }

        public void execute(PCodeScript script) {
        }

        public void write(PCode pcode) {
        }

        public void write(ByteBuffer binary) {
        }

        public void close() {
        }
    };

    private NullWriterFactory() {
    }

    public static NullWriterFactory getInstance() {
        return instance;
    }

    public Writer newWriter() {
        return NULL_WRITER;
    }
}
