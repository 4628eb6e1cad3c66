/*
 * Builds and decodes a SET_STREAMING_SOURCE device command whose arguments are destination slot,
 * input id, streaming type and a streaming source description. setStreamingSource turns a
 * StreamingSource into bytes with Java object serialization, and getStreamingSource reads them
 * back, accepting only classes that isStreamingSourceClass allows. toArgumentString and toString
 * both go through getStreamingSource and turn decoding errors into text instead of throwing.
 * getKey combines input id and streaming type.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.ArgumentType;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetStreamingSource;
import com.briberia.monako.command.streaming.StreamingSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of {@link SetStreamingSource}
 */
public class SetStreamingSourceImpl extends AbstractDevicePCode implements SetStreamingSource {

	private static final Log log = LogFactory.getLog(SetStreamingSourceImpl.class);

	/**
	 * Instantiates a new SetStreamingSourceImpl.
	 *
	 */
	public SetStreamingSourceImpl() {
		// Unlike the fixed commands, this one assembles its argument list here from four
		// signatures instead of using a shared ARGUMENTS table.
		super("SET_STREAMING_SOURCE", "Set Streaming Source", (byte) 0x0D,
				PCodeHelper.buildArguments(new ArgumentSignature[] { DESTINATION_SLOT_ARGUMENT, INPUT_ID_ARGUMENT,
						STREAMING_TYPE_ID_ARGUMENT, STREAMING_SOURCE_ID_ARGUMENT }));
	}

	/** {@inheritDoc} */
	@Override
	public void setInputId(short value) {
		binary.putShort(getArgument("Input_Id").getOffset(), value);
	}

	/** {@inheritDoc} */
	@Override
	public short getInputId() {
		return binary.getShort(getArgument("Input_Id").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public String getStreamingType() {
		return getString("StreamingType_Id");
	}

	/** {@inheritDoc} */
	@Override
	public void setStreamingType(String streamingType) {
		Argument theArgument = getArgument("StreamingType_Id");
		setValue(theArgument, streamingType);
	}

	/** {@inheritDoc} */
	@Override
	public void setStreamingSource(StreamingSource source) throws IOException {
		Argument theArgument = getArgument("StreamingSourceDescription_Id");
		
		// Serializes the whole object graph of source into memory and hands the bytes to setValue;
		// getStreamingSource reads this argument back as a short count followed by that many
		// bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(out);
			os.writeObject(source);
			setValue(theArgument, out.toByteArray());
		} catch (IOException e) {
			// The rethrown IOException carries only the argument type name and the original
			// message text.
			throw new IOException("An I/O error occurs while writing stream header " + theArgument.getType().getName()
					+ " " + e.getMessage());
		} finally {
			if (os != null) {
				os.close();
			}
			out.close();
		}
	}

	/** {@inheritDoc} */
	@Override
	public StreamingSource getStreamingSource() throws IOException, ClassNotFoundException {
		Argument theArgument = getArgument("StreamingSourceDescription_Id");

		// The short at the argument offset is the byte count of the serialized data; a count of 0
		// skips deserialization, and the method returns null.
		int length = binary.getShort(theArgument.getOffset());
		byte[] streamingSourceByte = new byte[length];

		// get the data after the length prefix
		binary.position(theArgument.getOffset() + ArgumentType.SHORT.getBytes());
		// Copies exactly length bytes after the prefix: with the argument at offset 10, a two-byte
		// SHORT and a stored count of 5, bytes 12 through 16 are copied.
		binary.get(streamingSourceByte, 0, length);

		if (streamingSourceByte.length != 0) {
			ByteArrayInputStream in = new ByteArrayInputStream(streamingSourceByte);
			ObjectInputStream is = null;
			try {
				is = new ObjectInputStream(in) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
							ClassNotFoundException {
						// Each class descriptor in the stream, array classes included, passes
						// through this check; a rejection raises InvalidClassException, which the
						// IOException handler below rewraps.
						Class<?> type = super.resolveClass(desc);
						if (!isStreamingSourceClass(type)) {
							throw new InvalidClassException(desc.getName(),
									"unexpected class in streaming source description");
						}
						return type;
					}
				};
				return (StreamingSource) is.readObject();
			} catch (IOException e) {
				throw new IOException("An I/O error occurs while reading stream header "
						+ theArgument.getType().getName() + " " + e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new ClassNotFoundException("An I/O error occurs while reading stream header "
						+ theArgument.getType().getName() + " " + e.getMessage());
			} finally {
				if (is != null) {
					is.close();
				}
				in.close();
			}
		}
		return null;
	}

	/**
	 * Allows primitives, java.* classes loaded by the bootstrap loader (null class loader), and
	 * anything under com.briberia.monako. Array types are judged by their innermost element type.
	 */
	private static boolean isStreamingSourceClass(Class<?> type) {
		// int[][] unwraps to int and passes; String[] unwraps to java.lang.String, which passes
		// when the bootstrap loader supplies it; a java.* class from any other loader must then
		// match the package prefix.
		Class<?> component = type;
		while (component.isArray()) {
			component = component.getComponentType();
		}
		if (component.isPrimitive()) {
			return true;
		}
		String name = component.getName();
		if (name.startsWith("java.") && component.getClassLoader() == null) {
			return true;
		}
		return name.startsWith("com.briberia.monako.");
	}
	
	/** {@inheritDoc} */
	@Override
	public String toArgumentString(Argument arg) {
		// Only the description argument is decoded here; a null source prints as two quote
		// characters, and a failure is logged at debug level and returned as the exception
		// message.
		if (arg.getLiteral().equals("StreamingSourceDescription_Id")) {
			try {
				StreamingSource source = getStreamingSource();
				return source != null ? "\"" + source.toString() + "\"" : "\"\"";
			} catch (Exception e) {
				log.debug("toArgumentString " + arg.getLiteral(), e);
				return e.getMessage();
			}
		} else {
			return super.toArgumentString(arg);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isVariableSize() {
		// The serialized description gives instances differing encoded sizes, and this method
		// always reports true.
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		String sourceStr;
		try {
			// A decoding failure is printed via e.toString() in place of the source, so this part
			// never makes toString throw.
			StreamingSource source = getStreamingSource();
			sourceStr = source != null ? source.toString() : "";
		} catch (Exception e) {
			sourceStr = e.toString();
		}

		return "SET_STREAMING_SOURCE " + getSlotFriendlyName() //
				+ " InputId " + this.getInputId() //
				+ " StreamingType " + this.getStreamingType() //
				+ " StreamingSource " + sourceStr;
	}

	/** {@inheritDoc} */
	@Override
	public String getKey() {
		// Input id 3 gives the base key followed by ".3." and the streaming type; the serialized
		// source is not part of the key.
		return super.getKey() + "." + this.getInputId() + "." + this.getStreamingType();
	}
}
