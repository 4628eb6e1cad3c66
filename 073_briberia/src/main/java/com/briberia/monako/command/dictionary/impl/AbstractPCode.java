package com.briberia.monako.command.dictionary.impl;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.ArgumentType;
import com.briberia.monako.command.dictionary.DynamicArgument;
import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.dictionary.PCodeHelper;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Abstract implementation of the PCode interface using String arguments as parameter.
 * Methods are provided to retrieve and set arguments values. Check the documentation
 * of each method for more info.
 * 
 *
 */
public abstract class AbstractPCode implements PCode {

	/** String used when the type of a given argument can not be retrieved or when it has no defined type */
	public static final String UNKNOWN_ARG_TYPE = "[??]" ;
	/** Hexadecimal String version of the highest positive long value */
	public static final String MAX_LONG_STRING = Long.toHexString(Long.MAX_VALUE);

	/** Class charset */
	protected static final Charset charset = Charset.forName("UTF-8");

	/** Command literal */
	private final String opcodeLiteral;
	/**  Command description */
	private final String opcodeDescription;
	/** Command OpcodeEnum */
	private final OpcodeEnum opcodeEnum;
	/** Arugment array */
	private final Argument[] arguments;
	/** Arguments lookup map, based on the argument literal */
	private final Map<String, Argument> argsLoookup;
	/** ByteBuffer representing the exact binary content of this command */
	protected ByteBuffer binary;

	/** 
	 * Constructor
	 * 
	 * @param opcodeLiteral Command literal. Must be a literal defined in {@link OpcodeEnum}
	 * @param opcodeDesc <code>optional</code> Description
	 * @param opcodeClass Opcode Class value
	 * @param opcodeId Opcode Id value
	 * @param arguments <code>optional</code> Arugment array
	 */
	protected AbstractPCode(String opcodeLiteral, String opcodeDesc, byte opcodeClass, byte opcodeId, Argument[] arguments) {
		// The array is kept as given; getArguments and getArgumentArray hand out this same array,
		// so changes made through them show here.
		this.opcodeLiteral = opcodeLiteral;
		this.opcodeDescription = opcodeDesc;
		this.arguments = arguments;

		if (arguments == null || arguments.length <= 0) {
			this.argsLoookup = null;
		} else {
			this.argsLoookup = new HashMap<String, Argument>();

			for (int i = 0; i < arguments.length; i++) {
				// Literals are the lookup keys; if two arguments share one, the later entry
				// replaces the earlier.
				this.argsLoookup.put(arguments[i].getLiteral(), arguments[i]);
			}
		}
		// The buffer is sized from the declared arguments; resetArgs then zeroes everything after
		// the header, so every length prefix starts at 0.
		this.binary = PCodeHelper.createBinaryBuffer(opcodeClass, opcodeId, PCodeHelper.computeArgsByteSize(arguments));
		this.opcodeEnum = OpcodeEnum.getEnum(opcodeLiteral);
		resetArgs();
	}


	/**
	 * Either drop if equals to null or affect the given byte buffer.
	 * 
	 * @throws IllegalArgumentException if the parameter isn't the good size
	 * or if the opCode or the args size are not the same as ours.
	 */
	@Override
	public void setBinary(ByteBuffer aBinary)
	throws IllegalArgumentException {

		// A null buffer is ignored and the current binary stays.
		if (aBinary == null) {
			return;
		}
		// Capacity and argument-size checks apply only to fixed-size commands; the opcode is
		// checked for every command.
		if (!isVariableSize() && aBinary.capacity() != this.binary.capacity()) {
			throw new IllegalArgumentException("setBinary - Invalid binary capacity");
		}
		short opcode = aBinary.getShort(0);
		if (opcode != getOpcode()) {
			throw new IllegalArgumentException("setBinary - Invalid opcode for command " + getOpcodeLiteral());
		}
		short argsSize = aBinary.getShort(ARGS_SIZE_OFFSET);

		if (!isVariableSize() && argsSize != getArgSize()) {
			throw new IllegalArgumentException("setBinary - Invalid args size for command " + getOpcodeLiteral());
		}
		// The new buffer is installed before relocation because the length prefixes below are read
		// from it.
		this.binary = aBinary;

		// register the offset for each arguments
		if (isVariableSize()) {

			// The first dynamic argument keeps its offset; each later one is moved by the summed
			// byte lengths of those before it. Lengths 5 and 3 shift the second by 5 and the third
			// by 8.
			boolean firstDynamic = true;
			int offset = 0;
			Argument[] args = this.getArgumentArray();
			// only dynamic arguments are relocated here
			for (int i = 0; i < args.length; i++) {

				Argument arg = args[i];
				if (arg instanceof DynamicArgument) {
					DynamicArgument darg = (DynamicArgument) arg;

					if (firstDynamic) {
						int off = arg.getOffset();
						offset = binary.getShort(off);
						firstDynamic = false;
					} else {
						darg.setOffset(arg.getOffset() + offset);

						offset = offset + binary.getShort(arg.getOffset());
					}
				}
			}
		}
	}

	/** 
	 * Fill in 0 the whole argument buffer.
	 */
	public void clearArgs() {
		// The header before ARGS_START_BYTE_OFFSET is kept. Unlike resetArgs, the relative puts
		// leave the position at capacity.
		final int start = ARGS_START_BYTE_OFFSET;
		binary.position(start);
		for (int i = start; i < binary.capacity(); i++) {
			binary.put((byte)0);
		}
	}

	/**
	 * Set the value of the given argument.
	 * 
	 * @param theArgument The argument
	 * @param aValue the argument value
	 */
	protected void setValue(Argument theArgument, String aValue) {

		// first case: regular argument setting 
		Long l = null;
		// Only numeric types are parsed to a Long; for the other types l stays null and is not
		// used.
		if (theArgument.getType().isNumeric()) {

			// Check if is an unsigned long value
			if (HexaConverter.isHexaString(aValue) && aValue.length() > MAX_LONG_STRING.length()) {
				byte[] bytes = HexaConverter.unsignedHexaToByteArray(aValue);
				ByteBuffer lbuf = ByteBuffer.allocate(bytes.length);
				lbuf.put(bytes);
				l = new Long(lbuf.getLong(0));
				lbuf = null;
			} else {
				l = Long.decode(aValue);
			}
		}
		switch (theArgument.getType()) {
		case BYTE :
			// Narrowing keeps the low bits: "300" stored as BYTE becomes 44, and "0xFF" becomes
			// -1, i.e. byte 0xFF.
			binary.put(theArgument.getOffset(), l.byteValue());
			break;
		case SHORT :
			binary.putShort(theArgument.getOffset(), l.shortValue());
			break;
		case INT :
			binary.putInt(theArgument.getOffset(), l.intValue());
			break;
		case LONG :
			binary.putLong(theArgument.getOffset(), l.longValue());
			break;
		case STRING :
			// The length prefix counts encoded bytes, not characters: "é" takes 2 bytes.
			ByteBuffer utf8tring = charset.encode(aValue);
			addByteBuffer(theArgument, utf8tring);
			break;
		case SHORT_ARRAY:
			short[] shortArray = parseShortArray(aValue);
			setValue(theArgument, shortArray);
			break;
		case BYTE_ARRAY:
			byte[] byteArray = parseByteArray(aValue);
			setValue(theArgument, byteArray);
			break;
		default :
			throw new IllegalArgumentException("Unsupported argument type: " + theArgument.getType().getName());
		}
	}

	/**
	 * Set the value of the given argument.
	 * 
	 * @param theArgument The argument
	 * @param shortArray the argument value
	 */
	protected void setValue(Argument theArgument, short[] shortArray) {
		if (!theArgument.getType().equals(ArgumentType.SHORT_ARRAY)) {
			throw new IllegalArgumentException("Cant set a short[] into an argument of type " + theArgument.getType().getName());
		}

		// Two bytes per value, so three shorts need a 6-byte buffer.
		final ByteBuffer buffer = ByteBuffer.allocate(shortArray.length * ArgumentType.SHORT.getBytes());

		for (short shortValue : shortArray) {
			buffer.putShort(shortValue);
		}

		// Rewinds after the puts; otherwise put(buffer) in addByteBuffer would copy nothing, as
		// the position sits at the limit.
		buffer.position(0);

		addByteBuffer(theArgument, buffer);
	}

	/**
	 * Set the value of the given argument.
	 * 
	 * @param theArgument The argument
	 * @param byteArray the argument value
	 */
	protected void setValue(Argument theArgument, byte[] byteArray) {
		final ByteBuffer buffer = ByteBuffer.allocate(byteArray.length * ArgumentType.BYTE.getBytes());

		buffer.put(byteArray);

		buffer.position(0);

		addByteBuffer(theArgument, buffer);
	}

	/**
	 * @param aValue Comma separated list of numeric values
	 * @return the parsed short values
	 */
	private short[] parseShortArray(String aValue) {
		StringTokenizer st = new StringTokenizer(aValue, ",");
		short[] array = new short[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			// Each token is parsed like a single numeric argument, then narrowed to 16 bits;
			// StringTokenizer skips empty tokens, so "1,,2" gives two values.
			Long decoded = parseHexString(token);
			array[i] = decoded.shortValue();
			i++;
		}
		return array;
	}

	/**
	 * @param aValue Comma separated list of numeric values
	 * @return the parsed byte values
	 */
	private byte[] parseByteArray(String aValue) {
		StringTokenizer st = new StringTokenizer(aValue, ",");
		byte[] array = new byte[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			Long decoded = parseHexString(token);
			// Only the low 8 bits are kept, so 0x1FF stores 0xFF.
			array[i] = decoded.byteValue();
			i++;
		}
		return array;
	}

	/**
	 * @param token Numeric value, possibly an unsigned hexadecimal string longer than a signed long
	 * @return the decoded value
	 */
	private Long parseHexString(String token) {
		Long decoded = null;
		// Same rule as in setValue: strings longer than MAX_LONG_STRING go through raw bytes
		// instead of Long.decode.
		if (HexaConverter.isHexaString(token) && token.length() > MAX_LONG_STRING.length()) {
			byte[] bytes = HexaConverter.unsignedHexaToByteArray(token);
			ByteBuffer lbuf = ByteBuffer.allocate(bytes.length);
			lbuf.put(bytes);
			decoded = new Long(lbuf.getLong(0));
			lbuf = null;
		} else {
			decoded = Long.decode(token);
		}
		return decoded;
	}

	/**
	 * Add a byte array buffer of variable size at the end.
	 * 
	 * @param theArgument The Argument
	 * @param buffer The ByteBuffer
	 */
	private void addByteBuffer(Argument theArgument, ByteBuffer buffer) {

		// A variable argument is a 2-byte length at its offset followed by that many bytes; "abc"
		// gives 0x0003 then 3 bytes.
		theArgument.setPcode(this);
		int offset = theArgument.getOffset();
		// The limit, not the capacity, is the content length; a buffer from Charset.encode may
		// have spare capacity.
		final int bufferLength = buffer.limit();

		int originalBufferLength = binary.getShort(offset);
		if (bufferLength != originalBufferLength) {
			// When the length changes, the arguments are rebuilt for the new size and binary is
			// reassigned before the write below.
			this.binary = PCodeHelper.reBuildArguments(this, theArgument, originalBufferLength, bufferLength);
		}

		binary.putShort(offset, (short)bufferLength);
		offset = offset + ArgumentType.SHORT.getBytes();
		// The caller's position is saved and restored, so only the content changes.
		int position = binary.position();
		binary.position(offset);
		binary.put(buffer);
		binary.position(position);
	}

	/**
	 * Set the value of the argument at the given position.
	 * The position valued start at 0.
	 * 
	 * @param thePosition
	 * @param aValue
	 * @throws IllegalArgumentException if the argument position is not known
	 */
	protected void setValue(int thePosition, String aValue) {
		assert (thePosition >= 0) : "position argument can not be less then zero";

		// Looked up by the argument's declared position, not its array index.
		Argument arg = getArgument(thePosition);
		if (arg != null) {
			setValue(arg, aValue);
			return;
		}
		throw new IllegalArgumentException("Unknown argument position " + thePosition);
	}

	/**
	 * Resets arguments to zero.
	 */
	private void resetArgs() {
		// Absolute puts leave the buffer position untouched; the header before
		// ARGS_START_BYTE_OFFSET is kept.
		for (int i = ARGS_START_BYTE_OFFSET; i < binary.capacity(); i++) {
			binary.put(i, (byte)0);
		}
	}

	/**
	 * Either clean the args or set their values.
	 * 
	 * @param args The String arguments values. Must be the same lenght as the number of arguments
	 * @throws InvalidArgumentList Thrown if the given arguments array has not the corect length
	 */
	public void setArgsValues(String[] args)
	throws InvalidArgumentList {
		// Null or empty input zeroes all arguments; otherwise the count must match exactly and
		// values are applied to positions 0 to n-1 in order.
		if (args == null || args.length <= 0) {
			// set all args values to 0;
			resetArgs();
		} else {
			// check if same number of args
			if (args.length != getNumberOfArguments()) {
				throw new InvalidArgumentList(
								"setArgsValues.<cinit> - Invalid argument list lenght '" + args.length
												+ "'; should be '" + arguments.length
												+ "'");
			}

			// update arg values
			for (int i = 0; i < args.length; i++) {
				setValue(i, args[i]);
			}
		}
	}

	/**
	 * Retrieve the argument of the given name.
	 * 
	 * @param theLiteral
	 * @return Argument
	 */
	public Argument getArgument(String theLiteral) {
		// Null when the command has no arguments, or the literal is null or unknown.
		if (argsLoookup == null || theLiteral == null) {
			return null;
		}
		return argsLoookup.get(theLiteral);
	}

	/**
	 * Get the Argument at the given position.
	 * Position value starts at 0.
	 * <b>Warning</b> cost in <code>O(n)</code>
	 * 
	 * @param thePosition
	 * @return Argument if found else null
	 */
	public Argument getArgument(int thePosition) {
		Argument result = null;
		// Returns the first argument whose position matches, or null if none does.
		if (arguments != null && arguments.length > 0) {
			for (int i = 0; i < arguments.length; i++) {
				if (arguments[i].getPosition() == thePosition) {
					result = arguments[i];
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Retrieve the arguments array.
	 * 
	 * @return Arguments array.
	 */
	public Argument[] getArguments() {
		return arguments;
	}

	/**
	 * Retrieve the arguments array.
	 * 
	 * @return Arguments array.
	 */
	public Argument[] getArgumentArray() {
		return arguments;
	}

	/**
	 * @param theLiteral
	 * @return The ArgumentSignature if found
	 */
	public ArgumentSignature getArgumentSignature(String theLiteral) {
		if (argsLoookup == null || theLiteral == null) {
			return null;
		}
		Argument arg = argsLoookup.get(theLiteral);
		if (arg != null) {
			return arg.getSignature();
		}
		return null;
	}

	/**
	 * @see PCode#getOpcodeEnum()
	 */
	public OpcodeEnum getOpcodeEnum() {
		return this.opcodeEnum;
	}

	public short getOpcode() {
		// From 0 to 1
		return this.binary.getShort(0);
	}


	public byte getOpcodeClass() {
		// at position 0
		return this.binary.get(0);
	}

	/**
	 * Return the OpcodeId of this command.
	 * 
	 * @return OpcodeId
	 */
	public byte getOpcodeId() {
		// at position 1
		return this.binary.get(1);
	}


	public String getOpcodeLiteral() {
		return this.opcodeLiteral;
	}


	public int getCapacity() {
		return this.binary.capacity();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.command.PCode#getArgSize()
	 */
	public short getArgSize() {
		// A command built without arguments reports 0 without reading the header.
		if (this.arguments != null) {
			// from 2 to 3
			return this.binary.getShort(PCode.ARGS_SIZE_OFFSET);
		} else {
			return 0;
		}
	}


	public ByteBuffer getBinary() {
		return binary;
	}

	/**
	 * Clone the contents of this instance wrapped as a new 
	 * ByteBuffer not bound to this Pcode instance.
	 * 
	 * @return The cloned buffer of this instance 
	 */
	public ByteBuffer getClonedBinary() {
		// Copies the whole backing array whatever the position or limit; the new buffer starts at
		// position 0. array() needs a buffer that is array-backed and not read-only.
		final byte[] original = binary.array();
		final byte[] clone = new byte[original.length];
		System.arraycopy(original, 0, clone, 0, original.length);
		return ByteBuffer.wrap(clone);
	}


	public String getPrototype() {
		return this.opcodeEnum.getPrototype();
	}


	public String toCommandLineString() {
		StringBuffer result = new StringBuffer(getOpcodeLiteral());

		Argument[] args = getArgumentArray();
		for (int i = 0; args != null && i < args.length; i++) {
			result.append(" ")
			.append(toArgumentString(args[i]));
		}
		return result.toString();
	}


	public String toArgumentString(Argument arg) {
		String result = null;
		byte[] value = null;
		// The array width sets how many bytes are read from the offset: 1, 2, 4 or 8.
		switch (arg.getType()) {
		case BYTE :
			value = new byte[]{0};
			break;
		case SHORT :
			value = new byte[]{0, 0};
			break;
		case INT :
			value = new byte[]{0, 0, 0, 0};
			break;
		case LONG :
			value = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
			break;
		case STRING :
			final int length = binary.getShort(arg.getOffset());
			// The wrap shares the backing array and frames only the stored bytes: offset 20 with
			// length 3 decodes bytes 22 to 24.
			final ByteBuffer buffer = ByteBuffer.wrap(binary.array(), arg.getOffset() + ArgumentType.SHORT.getBytes(), length);
			final CharBuffer cb = charset.decode(buffer);
			return "\"" + cb.toString() + "\"";
		case SHORT_ARRAY:
			return "Short array";
		case BYTE_ARRAY:
			return "Byte array";
		default :
			throw new IllegalArgumentException("Unsupported argument type: " + arg.getType().getName());
		}
		// The relative get moves the position of binary past the value.
		binary.position(arg.getOffset());
		binary.get(value, 0, value.length);
		if (arg.getType() == ArgumentType.LONG) {
			result = Long.toString(ByteBuffer.wrap(value).getLong());
		} else {
			String hex = HexaConverter.toUnsignedHexaString(value);
			result = Long.decode(hex).toString();
		}
		return result;
	}


	@Override
	public String toString() {
		return toCommandLineString();
	}


	@Override
	public int hashCode() {
		// Derived from toString, so a subclass that overrides toString changes the hash too.
		return toString().hashCode();
	}


	public String help() {
		return OpcodeEnum.getEnum(getOpcodeLiteral()).help();
	}

	/**
	 * @return Description.
	 */
	public String getOpcodeDescription() {
		return this.opcodeDescription;
	}

	/**
	 * @return the number of arguments in this command.
	 */
	public int getNumberOfArguments() {
		return this.arguments.length;
	}

	/**
	 * Return the key for this command.
	 * 
	 * @return Key
	 */
	public String getKey() {
		return this.opcodeLiteral;
	}

	/**
	 * @param argumentLitteral Literal of a string argument
	 * @return the decoded string value, or null if the argument is unknown
	 */
	public String getString(String argumentLitteral) {
		final Argument arg = getArgument(argumentLitteral);
		if (arg == null) {
			return null;
		}
		// Same layout as written by addByteBuffer: a length prefix, then the UTF-8 bytes.
		final int length = binary.getShort(arg.getOffset());
		final ByteBuffer buffer = ByteBuffer.wrap(binary.array(), arg.getOffset() + ArgumentType.SHORT.getBytes(), length);
		final CharBuffer cb = charset.decode(buffer);
		return cb.toString();
	}

	/**
	 * @param arg Short array argument
	 * @return the short values stored for the argument
	 */
	public short[] getShortArray(Argument arg) {
		final int length = binary.getShort(arg.getOffset());
		final ByteBuffer buffer = ByteBuffer.wrap(binary.array(), arg.getOffset() + ArgumentType.SHORT.getBytes(), length);

		// The prefix is a byte count: 6 bytes give 3 shorts.
		short[] array = new short[length / ArgumentType.SHORT.getBytes()];
		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.getShort();
		}

		return array;
	}


	/**
	 * Fixed size by default; setBinary then checks capacity and argument size.
	 */
	public boolean isVariableSize() {
		return false;
	}

}
