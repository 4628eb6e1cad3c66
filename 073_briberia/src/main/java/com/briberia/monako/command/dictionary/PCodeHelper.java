/*
 * Encodes and decodes the binary layout of PCode commands: a header with a class byte, an id byte
 * and a two-byte argument size at PCode.ARGS_SIZE_OFFSET, followed by argument bytes rounded up to
 * a multiple of four. Command interfaces call buildArguments and computeArgsByteSize in their
 * static initializers to fix argument offsets. createBinaryBuffer lays out a new record, and
 * reBuildArguments rebuilds one when a length-prefixed argument changes size. reverseBinary splits
 * a concatenated buffer back into PCode objects through the shared factory.
 */
package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods
 */
public final class PCodeHelper {

	/**
	 * Used by every reverseBinary call to create a PCode from the interface class an opcode maps
	 * to.
	 */
	private static PCodeFactory factory = PCodeFactory.getInstance();

	private PCodeHelper() {

	}

	/**
	 * Reads a short at absolute index 0 in the buffer's byte order without moving its position,
	 * and throws rather than returning null when OpcodeEnum has no match.
	 */
	public static OpcodeEnum getOpCodeEnum(ByteBuffer aBinary) throws UnknownOpcodeException {

		short opcode = aBinary.getShort(0);

		OpcodeEnum op = OpcodeEnum.getEnum(opcode);

		if (op == null) {
			throw new UnknownOpcodeException("getOpcode - Unknown opcode value: " + opcode);
		}

		return op;

	}

	/**
	 * A null buffer yields -1 instead of an exception; an unlisted opcode throws from
	 * getOpCodeEnum.
	 */
	public static short getOpcode(ByteBuffer aBinary) throws UnknownOpcodeException {
		if (aBinary == null) {
			return -1;
		}

		OpcodeEnum opcode = getOpCodeEnum(aBinary);

		if (opcode == null) {
			throw new UnknownOpcodeException("getOpcode - Unknown opcode value: " + aBinary.getShort(0));
		}

		return opcode.getOpcode();
	}

	/**
	 * Byte 0 is where createBinaryBuffer stores the class; a null buffer gives 0.
	 */
	public static byte getOpcodeClass(ByteBuffer aBinary) throws UnknownOpcodeException {
		byte result = 0;
		if (aBinary != null) {
			result = aBinary.get(0);
		}

		return result;
	}

	/**
	 * Byte 1 is where createBinaryBuffer stores the id; a null buffer gives 0.
	 */
	public static byte getOpcodeId(ByteBuffer aBinary) throws UnknownOpcodeException {
		byte result = 0;
		if (aBinary != null) {
			result = aBinary.get(1);
		}

		return result;
	}

	public static byte getOpcodeClass(short theOpcode) {

		// The arithmetic shift can carry sign bits from a negative opcode, and the 0xFF mask keeps
		// only eight bits.
		return (byte) ((theOpcode >> PCode.OPCODE_CLASS_BITS_SIZE) & 0xFF);
	}

	public static byte getOpcodeId(short theOpcode) {

		// Keeps the low eight bits, e.g. 0x0A02 gives 0x02.
		return (byte) (theOpcode & 0xFF);
	}

	/**
	 * Returns the size as stored: unrounded when written by createBinaryBuffer, aligned when
	 * written by reBuildArguments.
	 */
	public static short getArgsSize(ByteBuffer aBinary) throws UnknownOpcodeException {
		if (aBinary == null) {
			return -1;
		}

		short argsSize = aBinary.getShort(PCode.ARGS_SIZE_OFFSET);

		return argsSize;
	}

	public static int compute32bitsAllignedSpares(int aByteSize) {
		int spare = 0;
		// 13 leaves 1, so 3 is returned; 16 leaves 0, so 0. A negative size gives a negative
		// remainder and a result above 3.
		int mod = aByteSize % 4;
		if (mod != 0) {
			spare = 4 - mod;
		}

		return spare;
	}

	public static int compute32BitsAllignedCapacity(int aByteSize) {
		// Rounds up to a multiple of four, e.g. 13 becomes 16.
		return aByteSize + compute32bitsAllignedSpares(aByteSize);
	}

	/**
	 * Aligns the header plus all argument sizes and returns only the added bytes; null arguments
	 * count the header alone.
	 */
	public static int computePadding(Argument[] arguments) {
		int nonAlligned = PCode.MINIMAL_BINARY_CAPACITY;

		if (arguments != null) {
			for (int i = 0; i < arguments.length; i++) {
				nonAlligned += arguments[i].getBytesSize();
			}
		}

		int alligned = compute32BitsAllignedCapacity(nonAlligned);

		return (alligned - nonAlligned);

	}

	/**
	 * Same sum as computePadding, but returns the aligned total minus the header: a total of 14
	 * rounds to 16 before the header is taken off. Interfaces store this as ARGS_SIZE.
	 */
	public static int computeArgsByteSize(Argument[] arguments) {
		int nonAlligned = PCode.MINIMAL_BINARY_CAPACITY;

		if (arguments != null) {
			for (int i = 0; i < arguments.length; i++) {
				nonAlligned += arguments[i].getBytesSize();
			}
		}

		int alligned = compute32BitsAllignedCapacity(nonAlligned);

		return (alligned - PCode.MINIMAL_BINARY_CAPACITY);

	}

	/**
	 * opcodeVerb is masked to its low eight bits before the OR, so any verb leaves the class bits
	 * untouched.
	 */
	public static final short encodeOpcode(byte opcodeClass, byte opcodeVerb) {

		// The short cast drops bits beyond sixteen; getOpcodeClass(short) and getOpcodeId(short)
		// split the value with the same shift and mask.
		return (short) ((opcodeClass << PCode.OPCODE_CLASS_BITS_SIZE) | (opcodeVerb & 0xFF));
	}

	public static ByteBuffer createBinaryBuffer(byte opcodeClass, byte opcodeId, int argsSize) {
		// Only the argument part is rounded, so 6 argument bytes reserve 8, while the size written
		// below stays the unrounded argsSize.
		int capacity = PCode.MINIMAL_BINARY_CAPACITY + PCodeHelper.compute32BitsAllignedCapacity(argsSize);
		ByteBuffer binary = ByteBuffer.allocate(capacity);

		// Absolute puts leave the position at 0.
		binary.put(0, opcodeClass);
		binary.put(1, opcodeId);
		binary.putShort(PCode.ARGS_SIZE_OFFSET, (short) argsSize);

		return binary;
	}

	/**
	 * Null or empty input gives null, not an empty array.
	 */
	public static Argument[] buildArguments(ArgumentSignature[] argsSignatures) {
		if (argsSignatures == null) {
			return null;
		}
		if (argsSignatures.length < 1) {
			return null;
		}

		boolean fixedSize = true;
		List<Argument> args = new ArrayList<Argument>(argsSignatures.length);

		// Offsets start after the header and grow by each signature's size, so sizes 1, 1 and 2
		// give header, header+1 and header+2; position equals the array index.
		int offset = PCode.MINIMAL_BINARY_CAPACITY;
		int position = 0;
		for (int i = 0; i < argsSignatures.length; i++) {
			ArgumentSignature sig = argsSignatures[i];

			// once a non primitive argument is found, all following offsets are dynamic
			if (!(sig.getType().isPrimitive())) {
				fixedSize = false;
			}

			if (fixedSize) {
				args.add(new StaticArgumentImpl(position, argsSignatures[i], offset));
			} else {
				// From the first non-primitive type on, arguments are dynamic, and
				// reBuildArguments may move their offsets.
				args.add(new DynamicArgumentImpl(position, argsSignatures[i], offset, null));
			}

			offset += sig.getBytesSize();

			position++;
		}

		return args.toArray(new Argument[args.size()]);
	}

	/**
	 * The resized argument's two-byte prefix and new content are not written here and stay zero.
	 * Example: args size 10 with content growing from 3 to 5 bytes gives adjustment 2, args size
	 * 12 and capacity header plus 12.
	 */
	public static ByteBuffer reBuildArguments(PCode pcode, Argument argument, int originalStringLength, int stringLength) {

		Argument[] arguments = pcode.getArguments();
		ByteBuffer originalBinary = pcode.getBinary();

		if (arguments == null) {
			return originalBinary;
		}
		if (arguments.length < 1) { // There is not args - no op
			return originalBinary;
		}

		int originalArgsSize = pcode.getArgSize();

		// Negative when the content shrinks, which moves later bytes and offsets backwards.
		int adjustmet = stringLength - originalStringLength;

		int argsSize = originalArgsSize + adjustmet;

		int capacity = PCode.MINIMAL_BINARY_CAPACITY + PCodeHelper.compute32BitsAllignedCapacity(argsSize);
		ByteBuffer binary = ByteBuffer.allocate(capacity);

		// Copies the header and every byte before the resized argument to the same indexes.
		int limit = argument.getOffset();
		int j = 0;
		for (int i = 0; i < limit; i++) {

			binary.put(j, originalBinary.get(i));

			j++;
		}

		// There is no more arguments - end recalculator algorithm
		if (argument.getPosition() >= (arguments.length - 1)) {
			binary.putShort(PCode.ARGS_SIZE_OFFSET, (short) PCodeHelper.compute32BitsAllignedCapacity(argsSize));
			return binary;
		}

		// The tail goes after the two-byte prefix and the new content.
		binary.position(argument.getOffset() + 2 + stringLength);

		int sourceOffset = argument.getOffset() + 2 + originalStringLength;

		// Copies from the end of the old content to the end of the original arguments; array()
		// requires a heap buffer with an accessible array.
		binary.put(originalBinary.array(), sourceOffset, originalArgsSize + PCode.MINIMAL_BINARY_CAPACITY - sourceOffset);

		// shift the offsets of the arguments that follow the resized one
		int offset;
		// Positions index the array directly and every later argument must be a DynamicArgument;
		// their offsets change in place on the objects pcode holds.
		for (int argPosition = argument.getPosition(); argPosition < arguments.length; argPosition++) {
			if (argPosition != argument.getPosition()) {

				DynamicArgument arg = (DynamicArgument) arguments[argPosition];

				offset = arg.getOffset();

				arg.setOffset(offset + adjustmet);
			}
		}

		binary.putShort(PCode.ARGS_SIZE_OFFSET, (short) PCodeHelper.compute32BitsAllignedCapacity(argsSize));

		return binary;
	}

	/**
	 * Find the arguments offset by its literal.
	 */
	public static int findArgumentOffset(String literal, Argument[] arguments) {
		// Returns -1 for null input or no match; with duplicate literals the first one wins.
		int result = -1;
		if (literal == null || arguments == null) {
			return result;
		}

		Argument a;
		for (int i = 0; i < arguments.length; i++) {
			a = arguments[i];
			if (a.getLiteral().equals(literal)) {
				result = a.getOffset();
				return result;
			}
		}

		return result;
	}

	/**
	 * Find the arguments index.
	 */
	public static int findArgumentIndex(String literal, Argument[] arguments) {
		int result = -1;
		if (literal == null || arguments == null) {
			return result;
		}

		Argument a;
		for (int i = 0; i < arguments.length; i++) {
			a = arguments[i];
			if (a.getLiteral().equals(literal)) {
				result = i;
				return result;
			}
		}

		return result;
	}

	/**
	 * Parses the binary data to create the PCode arrays
	 */
	public static PCode[] reverseBinary(ByteBuffer source) throws UnknownOpcodeException, ParsingErrorException {

		// Null or shorter-than-header input yields an empty array rather than an exception.
		if (source == null) {
			return new PCode[0];
		}

		if (source.capacity() < PCode.MINIMAL_BINARY_CAPACITY) {
			return new PCode[0];
		}

		List<PCode> result = new ArrayList<PCode>();
		int offset = 0;

		// Walks records by absolute index over the whole capacity, ignoring position and limit,
		// until offset reaches the capacity.
		do {
			if (offset + PCode.ARGS_SIZE_OFFSET + 2 > source.capacity()) {
				throw new ParsingErrorException("The binary content is truncated at offset: " + offset);
			}

			short opcode = source.getShort(offset);
			short argsByteCount = source.getShort(offset + PCode.ARGS_SIZE_OFFSET);

			if (argsByteCount < 0) {
				throw new ParsingErrorException("The binary content args size is invalid: " + argsByteCount);
			}

			OpcodeEnum opcodeEnum = OpcodeEnum.getEnum(opcode);
			if (opcodeEnum == null) {
				throw new UnknownOpcodeException("reverseBinary - Unknown opcode: " + opcode);
			}

			// SET_UPGRADE_DATA and NOOP records produce no PCode.
			if (!opcodeEnum.equals(OpcodeEnum.SET_UPGRADE_DATA) && !opcodeEnum.equals(OpcodeEnum.NOOP)) {

				Class<?> commandClass = opcodeEnum.getPcodeInterface();
				PCode command = null;
				try {
					command = factory.newPCode(commandClass);

					int start = offset;
					int binArgsSize = source.getShort(start + PCode.ARGS_SIZE_OFFSET);

					ByteBuffer binary;

					int argsSize;

					// Variable-size commands take the stored size; fixed-size ones must declare
					// exactly that size and get a buffer of their own capacity.
					if (command.isVariableSize()) {

						binary = ByteBuffer.allocate(binArgsSize + PCode.MINIMAL_BINARY_CAPACITY);

						argsSize = binArgsSize;

					} else {

						binary = ByteBuffer.allocate(command.getCapacity());

						argsSize = command.getArgSize();

						if (argsSize != binArgsSize) {
							throw new ParsingErrorException("The binary content args size is not compatible with command spec: " + binArgsSize);
						}
					}

					int end = start + PCode.MINIMAL_BINARY_CAPACITY + argsSize;

					if (argsSize < 0 || end > source.capacity() || end - start > binary.capacity()) {
						throw new ParsingErrorException("The binary content args size exceeds the available data: " + argsSize);
					}

					// Relative puts leave the copy's position after the copied bytes when it is
					// handed to setBinary.
					for (int i = start; i < end; i++) {
						binary.put(source.get(i));
					}
					command.setBinary(binary);

					result.add(command);

					// The next record starts right after this one's arguments, so the stored size
					// must include any padding.
					offset = end;

				} catch (InvalidCommandClassInterface e) {
					// Factory failures become ParsingErrorException with the cause kept.
					throw new ParsingErrorException("Can not parse line: ", e);
				}

			} else {

				// skipped opcodes: jump over their arguments
				offset += argsByteCount + PCode.ARGS_START_BYTE_OFFSET;

			}

		} while (offset < source.capacity());

		return result.toArray(new PCode[result.size()]);
	}
}
