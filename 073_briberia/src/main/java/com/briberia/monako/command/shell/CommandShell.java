package com.briberia.monako.command.shell;

import bsh.EvalError;
import bsh.Interpreter;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.calibration.SendPCodePacket;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.BinaryMaximumSizeException;
import com.briberia.monako.command.spi.CommandExecutor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entry point to start a terminal interpreter session that takes the user input and translates it into a
 * {@link PCode} binary stream ready to be executed. Two execution modes are available: if the
 * {@link #main(String[])} starts with arguments makes an atomic execution of the provided arguments,
 * otherwise asks the user to submit command lines until the "quit" command is issued.
 */
public final class CommandShell {

	/** Logger instance */
	private static Log log = LogFactory.getLog(CommandShell.class);

	/**
	 * Type "QUIT" to leave (both in batch and script mode).
	 */
	public static final String QUIT_VERB = "QUIT";

	/** Help text associated to the {@link #QUIT_VERB}*/
	public static final String QUIT_HELP = QUIT_VERB + " : quit this shell session";

	/**
	 * Type "HELP" to get help on the selected pseudo-command (optional).
	 */
	public static final String HELP_VERB = "HELP";

	/** Help text associated to the {@link #HELP_VERB}*/
	public static final String HELP_HELP = HELP_VERB + " [command]";

	/**
	 * Type "SCRIPT" to load and execute a binary script file.
	 */
	public static final String SCRIPT_VERB = "SCRIPT";

	/**
	 * Verb used to open the binary output stream to save the pcode
	 */
	public static final String OPEN_VERB = "OPEN";

	/** Help text associated to the {@link #OPEN_VERB}*/
	public static final String OPEN_HELP = OPEN_VERB + " recording_binary_file_name : start binary file recording";

	/**
	 * Verb used to close the binary output stream
	 */
	public static final String CLOSE_VERB = "CLOSE";

	/** Help text associated to the {@link #CLOSE_VERB}*/
	public static final String CLOSE_HELP = CLOSE_VERB + " : close binary file recording";

	/**
	 * Verb to recall the last executed line.
	 */
	public static final String RECALL_VERB = "RECALL";

	/** Help text associated to the {@link #RECALL_VERB}*/
	public static final String RECALL_HELP = RECALL_VERB + " : recalls last executed line";

	/**
	 * Type "CONNECT" to connect to a target machine.
	 */
	public static final String CONNECT_VERB = "CONNECT";

	/** Help text associated to the {@link #CONNECT_VERB}*/
	public static final String CONNECT_HELP = CONNECT_VERB
			+ " : ip of the remote machine to connect to or 'local' the shell is executed on the target machine";

	/**
	 * Type "DISCONNECT" to disconnect already connected machine.
	 */
	public static final String DISCONNECT_VERB = "DISCONNECT";

	/** Help text associated to the {@link #DISCONNECT_VERB}*/
	public static final String DISCONNECT_HELP = DISCONNECT_VERB + " : disconnect from the remote machine";

	/** Help text associated to the {@link #SCRIPT_VERB}*/
	public static final String SCRIPT_HELP = SCRIPT_VERB
			+ " binary_file_name : load and execute binary script file (see " + OPEN_VERB;

	/**
	 * Type "MACRO" to execute a macro file (in BeantShell language.
	 */
	public static final String MACRO_VERB = "MACRO";

	/** Help text associated to the {@link #MACRO_VERB}*/
	public static final String MACRO_HELP = MACRO_VERB + " macro_file_name : load and execute a macro file";

	/**
	 * Type "PROTOTYPE" to show the pseudo-code prototype specification.
	 */
	public static final String PROTOTYPE_VERB = "PROTOTYPE";

	/** Help text associated to the {@link #PROTOTYPE_VERB}*/
	public static final String PROTOTYPE_HELP = PROTOTYPE_VERB
			+ " macro_name : show the pseudo-code prototype specification";

	/**
	 * Command to execute binary numbers as a command without validation.
	 */
	public static final String BINARY_VERB = "BINARY";

	/** Help text associated to the {@link #BINARY_VERB}*/
	public static final String BINARY_HELP = BINARY_VERB
			+ " numbers [...] : convert numbers into a binary command and send it without validation";

	/** Index of verb in the basic verb array : {@value} */
	public static final int SHELL_BASIC_VERB_INDEX = 0;

	/** Index of help in the basic verb array : {@value} */
	public static final int SHELL_BASIC_HELP_INDEX = 1;

	/**
	 * Array with the basic shell verbs, as a matrix like: [verb][help]
	 */
	public static final String[][] SHELL_BASIC_VERBS = {
			{ QUIT_VERB, QUIT_HELP },
			{ HELP_VERB, HELP_HELP },
			{ SCRIPT_VERB, SCRIPT_HELP },
			{ OPEN_VERB, OPEN_HELP },
			{ CLOSE_VERB, CLOSE_HELP },
			{ MACRO_VERB, MACRO_HELP },
			{ PROTOTYPE_VERB, PROTOTYPE_HELP },
			{ CONNECT_VERB, CONNECT_HELP },
			{ DISCONNECT_VERB, DISCONNECT_HELP },
			{ BINARY_VERB, BINARY_HELP } };

	/**
	 * No arguments constant.
	 */
	public static final String[] EMPTY_ARGS = {};

	/**
	 * No binary constant array.
	 */
	public static final PCode[] EMPTY_BINARY = {};

	/**
	 * The default port to connect commands socket at.
	 */
	private static final int DEFAULT_REMOTE_COMMANDS_PORT = 13100;

	/**
	 * Reference to the {@link CommandExecutor} factory instance.
	 */
	private final CommandExecutor executor;

	/**
	 * The pcode parser converting textual commands into {@link PCode}(s).
	 */
	private final CommandLineInterfaceParser pcodeParser;

	/**
	 * The main shell process score arguments..
	 */
	private final String[] args;

	/**
	 * Input buffered reader used to prompt.
	 */
	private final BufferedReader keyboard = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * The file recording refersce.
	 */
	private FileOutputStream recordOut;

	/**
	 * The reference to the socket object that represents a remote connection (if established).
	 */
	private Socket remoteConnection;

	/**
	 * Remote connection command output stream if connected.
	 */
	private OutputStream remoteOutputStream;

	/**
	 * List of submitted command lines.
	 */
	private List<String> lines = new ArrayList<String>();

	/**
	 * A private constructor.
	 * 
	 * @param arguments
	 *            the arguments for the shell (empty array for interactive shells)
	 */
	private CommandShell(final String[] arguments) {
		this.args = arguments;

		this.executor = CommandProcessorFactory.getCommandProcessor();
		this.pcodeParser = CommandLineInterfaceParser.getInstance();
	}

	/**
	 * Returns <code>true</code> if the shell was started as batch, without user interaction, <code>false</code>
	 * otherwise.
	 * 
	 * @return <code>true</code> if the shell was started as batch, otherwise <code>false</code>
	 */
	public boolean isBatch() {
		// ArrayUtils.isEmpty is true for both null and a zero-length array, so either one starts
		// the interactive loop.
		return !ArrayUtils.isEmpty(this.args);
	}

	/**
	 * Macro shell helper class.
	 * 
	 */
	private class MacroInterpreter {

		/**
		 * The object name assigned to the command factory passed to the interpreter.
		 */
		public static final String MACRO_FACTORY_OBJECT_NAME = "factory";

		/**
		 * The object name assigned to the command executor passed to the interpreter.
		 */
		public static final String MACRO_EXECUTOR_OBJECT_NAME = "executor";

		/**
		 * The object name assigned to the command parser passed to the interpreter.
		 */
		public static final String MACRO_PARSER_OBJECT_NAME = "parser";

		/**
		 * The object name used to refers to this shell.
		 */
		public static final String PCODE_SHELL_NAME = "pshell";

		/**
		 * The java beanshell interpreter.
		 */
		private Interpreter interpreter;

		/**
		 * Dynamic object.
		 */
		public final class Input {

			/**
			 * The object name assigned to the user input object passed to the interpreter.
			 */
			public static final String MACRO_INPUT_OBJECT_NAME = "input";

			/**
			 * Input buffered reader used to prompt.
			 */
			private final BufferedReader keyboard = new BufferedReader(new InputStreamReader(System.in));

			/**
			 * Step confirmation.
			 */
			public final void step() {
				try {
					System.out.print("**** Hit enter to continue ****");
					keyboard.readLine();
				} catch (IOException e) {
					System.err.println("Keyboard reading did not worked: " + e.getMessage());
				}
			}
		}

		/**
		 * Default constructor.
		 */
		MacroInterpreter() {

			try {
				this.interpreter = new Interpreter();
				// End of macro input ends the interpreter session.
				this.interpreter.setExitOnEOF(true);
				this.interpreter.eval("import com.briberia.monako.command.*;");
				this.interpreter.eval("import com.briberia.monako.command.spi.*;");
				this.interpreter.set(MACRO_FACTORY_OBJECT_NAME, PCodeFactory.getInstance());
				log.debug("Setted pcode factory object in macro interpreter with name: "
						+ MACRO_FACTORY_OBJECT_NAME);
				// The shell is bound here and again as "pshell", so macro calls to execute(PCode)
				// follow the same local or remote routing as typed commands.
				this.interpreter.set(MACRO_EXECUTOR_OBJECT_NAME, CommandShell.this);
				log.debug("Setted pcode executor object in interpreter with name: "
						+ MACRO_EXECUTOR_OBJECT_NAME);
				this.interpreter.set(MACRO_PARSER_OBJECT_NAME, CommandLineInterfaceParser.getInstance());
				log.debug("Setted textual command parser object in interpreter with name:"
						+ MACRO_PARSER_OBJECT_NAME);
				Input input = new Input();
				this.interpreter.set(Input.MACRO_INPUT_OBJECT_NAME, input);
				log.debug("Setted user input macro object in interpreter with name:"
						+ Input.MACRO_INPUT_OBJECT_NAME);
				this.interpreter.set(PCODE_SHELL_NAME, CommandShell.this);
			} catch (EvalError e) {
				// Only printed: a later setup step is skipped, and macros run without the
				// variables that were not yet bound.
				System.err.println("Unable to set macro interpreter parameters: " + e.getMessage());
			}
		}

		/**
		 * Executes a beanshell macro file.
		 * 
		 * @param macro
		 *            the macro file name, relative to the current run-directory
		 */
		void execute(final String macro) throws MacroException {
			try {
				// The file name is resolved relative to the current run directory. Any failure,
				// including a missing file, is wrapped in MacroException with the original as
				// cause.
				this.interpreter.source(macro);
			} catch (Exception e) {
				throw new MacroException(e.getMessage(), e);
			}
		}

	}

	/**
	 * Prompt for the command.
	 * 
	 * @param defLine
	 *            the optional default line (unused)
	 * @return the input line (or <code>null</code> if errors occrs)
	 */
	private String prompt(final String defLine) {
		String input = null;
		try {
			System.out.print("> ");
			// readLine returns null at end of input, and input also stays null on IOException;
			// interact treats both as QUIT.
			input = this.keyboard.readLine();
		} catch (IOException e) {
			System.err.println("Keyboard reading did not worked: " + e.getMessage());
		}
		return input;
	}

	/**
	 * Executes a pseudo-code.
	 * 
	 * @param tokens
	 *            the tokenized pcode
	 */
	private void execute(final String[] tokens) {
		// Null or empty token arrays are ignored silently.
		if (tokens != null && tokens.length > 0) {

			try {
				PCode pcode = this.pcodeParser.parse(tokens);
				if (pcode != null) {
					try {
						// Execute first and record second. A failed execution throws before write,
						// so the recording only holds commands that were executed or sent.
						execute(pcode);
						write(pcode.getBinary());
						System.out.println("Echo: " + pcode.toString());
					} catch (CommandExecutorException e) {
						System.err.println("Unable to execute: " + e.getMessage());
					} catch (IOException e) {
						System.err.println("Unable to execute: " + e.getMessage());
					}
				}
			} catch (ParsingErrorException e) {
				System.err.println("Unable to execute: " + e.getMessage() + "; " + e.getCause());
			}
		}

	}

	/**
	 * Executes a pcode.
	 * 
	 * @param pcode
	 *            the pcode to be executed as binary
	 * @throws CommandExecutorException
	 *             if errors occurs during the command execution
	 * @throws IOException
	 *             if sending to the remote connection fails
	 */
	public void execute(final PCode pcode) throws CommandExecutorException, IOException {

		// Routing depends only on remoteConnection. While it is non-null, nothing is executed
		// locally.
		if (remoteConnection == null) {
			this.executor.execute(pcode);
		} else {
			// Serialize and send the pcode through the OutputStream
			SendPCodePacket packet = new SendPCodePacket(pcode.getBinary().array());
			packet.send(this.remoteOutputStream);
		}
	}

	/**
	 * Finds the verb inside basicVerbs.
	 * 
	 * @param theVerb
	 *            the verb to lookup
	 * @return the verb/help array if found, <code>null</code> otherwise
	 */
	private String[] findBasicVerb(String theVerb) {
		final String[] result;

		if (StringUtils.isNotBlank(theVerb)) {
			String verb = theVerb.toUpperCase();
			String[] found = null;
			for (int i = 0; i < SHELL_BASIC_VERBS.length; i++) {
				String[] element = SHELL_BASIC_VERBS[i];
				// Only SHELL_BASIC_VERBS is searched, so RECALL is reported as unknown by HELP and
				// PROTOTYPE.
				if (verb.equalsIgnoreCase(element[SHELL_BASIC_VERB_INDEX])) {
					found = element;
					break;
				}
			}
			result = found;
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Shows the pseudo-code prototype to the command line.
	 * 
	 * @param args
	 *            args[0] = pseudo-code name or class (see HELP)
	 */
	private void prototype(final String[] args) {
		if (args.length == 1) {

			String literal = args[0];
			// An opcode name takes precedence over a shell verb with the same spelling.
			OpcodeEnum oe = OpcodeEnum.getEnum(literal);
			if (oe != null) {
				System.out.println(oe.getPrototype());
			} else {
				String[] shellVerbPair = findBasicVerb(literal);
				if (shellVerbPair != null) {
					System.out.println(shellVerbPair[SHELL_BASIC_HELP_INDEX]);
				} else {
					System.err.println("Unknown verb: " + literal);
					// For an unknown name, print the error and then the full command listing.
					help(CommandShell.EMPTY_ARGS);
				}
			}

		} else {
			System.out.println("Usage: " + PROTOTYPE_HELP);
		}
	}

	/**
	 * Connects to a remote connection.
	 * 
	 * @param args
	 *            the argument 0 of this array should contain the host name or IP address
	 */
	private void connect(final String[] args) {

		if (args.length != 1) {
			System.out.println("Usage: " + CONNECT_HELP);
			return;
		}

		// Establish connection
		try {
			// The host comes from args[0], and the port is always DEFAULT_REMOTE_COMMANDS_PORT.
			remoteConnection = new Socket(args[0], DEFAULT_REMOTE_COMMANDS_PORT);
			remoteOutputStream = this.remoteConnection.getOutputStream();
		} catch (IOException e) {
			System.err.println("Unable to connect: " + e.getMessage());
		}

	}

	/**
	 * Disconnects from the server.
	 * 
	 * @param args
	 *            ignored
	 */
	private void disconnect(String[] args) {
		// Once remoteConnection is null again, execute and BINARY go back to the local executor.
		if (this.remoteConnection != null) {
			try {
				this.remoteConnection.close();
				this.remoteConnection = null;
			} catch (IOException e) {
				System.err.println("Error while disconnecting: " + e.getMessage());
			}
		}
	}

	/**
	 * Executes the command from the binary array itself.
	 * 
	 * @param args
	 *            the args for the binary to execute
	 */
	private void binary(final String[] args) {

		if (args.length > 0) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			for (int i = 0; i < args.length; i++) {
				try {
					byte[] bytes = null;
					// Decimal input goes through BigInteger.toByteArray, which gives minimal two's
					// complement bytes. For example, "255" becomes 00 FF, "128" becomes 00 80 and
					// "-1" becomes FF.
					if (HexaConverter.isHexaString(args[i])) {
						bytes = HexaConverter.unsignedHexaToByteArray(args[i]);
					} else {
						bytes = NumberUtils.createBigInteger(args[i]).toByteArray();
					}
					out.write(bytes, 0, bytes.length);
				} catch (NumberFormatException e) {
					System.err.println("Argument " + i + " is not a valid number=" + args[i]);
					// One invalid argument aborts the whole command, and nothing is executed or
					// sent.
					return;
				}
			}
			byte[] bin = out.toByteArray();
			// The buffer is sized exactly to the collected bytes, so array() below yields just
			// those bytes.
			ByteBuffer buffer = ByteBuffer.allocate(bin.length);
			buffer.put(bin);

			try {

				if (remoteConnection == null) {
					// Unlike parsed commands, raw binaries skip the parser and are never written
					// to the recording file.
					executor.execute(buffer);
				} else {
					// Serialize and send the pcode through the OutputStream
					SendPCodePacket packet = new SendPCodePacket(buffer.array());
					packet.send(this.remoteOutputStream);
				}

			} catch (CommandExecutorException e) {
				System.err.println("Unable to execute: " + e.getMessage());
			} catch (IOException e) {
				System.err.println("Unable to execute: " + e.getMessage());
			}
		} else {
			System.out.println("Usage: " + BINARY_HELP);
		}
	}

	/**
	 * Shows the pseudo-code syntax help to the command line.
	 * 
	 * @param args
	 *            args[0] = pseudo-code name or class (see help)
	 */
	private void help(final String[] args) {
		if (args.length == 1) {

			String literal = args[0];
			OpcodeEnum oe = OpcodeEnum.getEnum(literal);
			if (oe != null) {
				System.out.println(oe.help());
			} else {
				String[] shellVerbPair = findBasicVerb(literal);
				if (shellVerbPair != null) {
					System.out.println(shellVerbPair[SHELL_BASIC_HELP_INDEX]);
				} else {
					System.err.println("Unknown verb: " + literal);
					help(CommandShell.EMPTY_ARGS);
				}
			}

		} else {
			// Cycle through the basic verbs
			System.out.println("Usage: " + HELP_HELP);
			System.out.println("   Basic shell commands:");
			for (int i = 0; i < SHELL_BASIC_VERBS.length; i++) {
				String[] element = SHELL_BASIC_VERBS[i];
				System.out.println("      " + element[SHELL_BASIC_HELP_INDEX]);
			}
			System.out.println("   Pseudo-codes [class.id.size]:");
			List<?> opcodes = OpcodeEnum.getEnumList();
			for (int o = 0; o < opcodes.size(); o++) {
				OpcodeEnum opcodeEnum = (OpcodeEnum) opcodes.get(o);
				System.out.println("      " + opcodeEnum.getName() + " [" + opcodeEnum.getOpcodeClass() + "."
						+ opcodeEnum.getOpcodeId() + "]: " + opcodeEnum.getOpcodeDescription());
			}
		}
	}

	/**
	 * Loads and executes a binary script file.
	 * 
	 * @param args
	 *            args[0] = binary file name
	 */
	private void script(final String[] args) {
		try {
			if (args.length == 1) {

				// EMPTY_BINARY stays in place when loading fails, so nothing from a bad file is
				// executed.
				PCode[] commands = PCodeFactory.EMPTY_BINARY;
				try {
					commands = PCodeFactory.getInstance().loadBinary(args[0]);
				} catch (BinaryMaximumSizeException e) {
					System.err
							.println("Unable to load back script; the binary file exceed the maximum size allowed ()");
				} catch (UnknownOpcodeException e) {
					System.err.println("Unable to load back script: " + e.getMessage());
				} catch (ParsingErrorException e) {
					System.err.println("Unable to load back script: " + e.getMessage());
				} catch (IOException e) {
					System.err.println("Unable to load script from file: " + e.getMessage());
				}

				if (!ArrayUtils.isEmpty(commands)) {
					for (PCode command : commands) {
						System.out.println("Executing: " + command);
						// Script commands always go to the local executor, even while connected.
						// The first failure stops the remaining commands, because the catch sits
						// outside the loop.
						this.executor.execute(command);
					}
				}
			} else {
				System.out.println("Usage: " + SCRIPT_HELP);
			}
		} catch (CommandExecutorException e) {
			System.err.println("Unable to execute command from script: " + e.getMessage());
		}
	}

	/**
	 * Opens a recording file for the binary commands.
	 * 
	 * @param args
	 *            args[0] = binary file name
	 */
	private void open(String[] args) {
		if (args.length == 1) {

			File outFile = new File(args[0]);
			FileOutputStream outputStream = null;
			try {
				// An existing file with this name is truncated.
				outputStream = new FileOutputStream(outFile);
				recordOut = outputStream;
			} catch (IOException e) {
				System.err.println("Unable to open file: " + e.getMessage());
			}
		} else {
			System.out.println("Usage: " + OPEN_HELP);
		}
	}

	/**
	 * Writes a buffer to the file.
	 * 
	 * @param aBuffer
	 *            the binary content to write to the file
	 */
	private void write(final ByteBuffer aBuffer) {
		if (this.recordOut != null) {
			// The whole backing array is written, regardless of the buffer's position and limit.
			byte[] bytes = aBuffer.array();
			try {
				this.recordOut.write(bytes);
			} catch (IOException e) {
				System.err.println("Unable to write binary buffer to script file: " + e.getMessage());
			}
		}
	}

	/**
	 * Closes the recording stream.
	 * 
	 * @param args
	 *            should be empty
	 */
	private void close(final String[] args) {
		if (!ArrayUtils.isEmpty(args)) {
			System.err.println("CLOSE has not argument; retry with no arguments");
		} else {
			if (this.recordOut == null) {
				System.err.println("No file open - use the " + OPEN_VERB + " command first");
			} else {
				try {
					// recordOut is cleared only after a successful close, so a failed close keeps
					// the stream set.
					this.recordOut.close();
					recordOut = null;
				} catch (IOException e) {
					System.err.println("Unable to close record file: " + e.getMessage());
				}
			}
		}

	}

	/**
	 * Closes the shell.
	 * 
	 * @param args
	 *            ionored
	 */
	private void quit(final String[] args) {
		if (!ArrayUtils.isEmpty(args)) {
			System.err.println("QUIT has no argument; leaving anyway");
		}

		if (this.recordOut != null) {
			// Leaving with a recording open closes it first, so its content is flushed to the
			// file.
			close(CommandShell.EMPTY_ARGS);
		}
	}

	/**
	 * Executed when exiting.
	 */
	private void cleanup() {
		// This runs after both batch and interactive mode.
		this.executor.close();
	}

	/**
	 * Executes a macro pseudo-code.
	 * 
	 * @param args
	 *            args[0] = macro file name
	 */
	private void macro(String[] args) {

		if (ArrayUtils.isEmpty(args)) {
			System.err.println("Missing argument; usage: " + MACRO_HELP);
		} else if (args.length > 1) {
			System.err.println("Too many arguments; usage: " + MACRO_HELP);
		} else {
			if (StringUtils.isBlank(args[0])) {
				System.err.println("Missing file name argument; usage: " + MACRO_HELP);
				return;
			}

			try {
				System.out.println("...starting");
				MacroInterpreter mi = this.new MacroInterpreter();
				mi.execute(args[0].trim());
				System.out.println("... finished executing macro " + args[0]);
			} catch (MacroException e) {
				System.out.println("... failes executing macro " + args[0]);
				System.err.println(e.getMessage());
			}
		}
	}

	/**
	 * Extract the arguments from the tokens.
	 * 
	 * @param tokens
	 *            the tokens to extract info from
	 * @return the arguments following the command
	 */
	private String[] extractArgs(String[] tokens) {
		// Drops the verb. For example, ["OPEN", "a.bin"] gives ["a.bin"], and a lone verb gives an
		// empty array.
		return (String[]) ArrayUtils.subarray(tokens, 1, tokens.length);
	}

	/**
	 * Run the shell.
	 */
	public void batch() {

		if (isBatch()) {
			// Concatenate all arguments in a line and splits again..
			StringBuffer buffer = new StringBuffer();
			// The arguments are joined with spaces and tokenized again, so tokenize decides the
			// argument boundaries, not the launching shell.
			for (String arg : this.args) {
				buffer.append(arg);
				buffer.append(" ");
			}

			String line = buffer.toString().trim();
			// Batch mode handles exactly one line, and a QUIT result needs no further handling.
			process(line);
			// Leaving

			log.info("Line processed = " + line);

		} else {
			throw new IllegalStateException(
					"Programming error: Trying to start in batch mode while the shell is in interactive mode");
		}
	}

	/**
	 * Process the submitted line.
	 * 
	 * @param line
	 *            the line to process
	 * @return the verb (used to check if this is a "QUIT" verb
	 */
	public String process(String line) {

		String verb = StringUtils.EMPTY;
		if (StringUtils.isNotBlank(line)) {
			// Tokenize the entered line
			String[] tokens = CommandLineInterfaceParser.tokenize(line);
			if (tokens != null && tokens.length > 0) {
				// Verbs are matched in upper case, so "open" and "OPEN" behave the same. Opcode
				// lines still pass the original tokens to execute.
				verb = tokens[0].toUpperCase();
				String[] args = extractArgs(tokens);
				if (QUIT_VERB.equals(verb)) {
					quit(args);
					// Breaks and return to the main
					return QUIT_VERB;
				} else if (HELP_VERB.equalsIgnoreCase(verb)) {
					help(args);
				} else if (SCRIPT_VERB.equals(verb)) {
					script(args);
				} else if (OPEN_VERB.equals(verb)) {
					open(args);
				} else if (CLOSE_VERB.equals(verb)) {
					close(args);
				} else if (MACRO_VERB.equals(verb)) {
					macro(args);
				} else if (PROTOTYPE_VERB.equals(verb)) {
					prototype(args);
				} else if (CONNECT_VERB.equals(verb)) {
					connect(args);
				} else if (DISCONNECT_VERB.equals(verb)) {
					disconnect(args);
				} else if (BINARY_VERB.equals(verb)) {
					binary(args);
				} else if (RECALL_VERB.equals(verb)) {
					System.out.println("Not supported yet");
				} else {
					execute(tokens);
				}

				// Add the line to the list of submitted lines
				this.lines.add(line);
			}

		}
		// This is empty for a blank line and is never null from this method.
		return verb;
	}

	/**
	 * Run the shell.
	 */
	private void interact() {

		if (!isBatch()) {
			log.debug("interactive shell started");

			do {
				String line = prompt(null);
				if (line == null) {
					// End of input or read error: leave instead of spinning
					quit(this.args);
					break;
				}
				if (StringUtils.isNotBlank(line)) {
					String verb = process(line);
					// quit already ran inside process for QUIT. The second call finds recordOut
					// null and, with empty args, prints nothing.
					if (verb == null || QUIT_VERB.equals(verb)) {
						// Breaks and return to the main
						quit(this.args);
						break;
					}
				}

			} while (true);
		} else {
			throw new IllegalStateException(
					"Programming error: Trying to start in interactive mode while the shell is in batch mode");
		}
	}

	/**
	 * The executable main method.
	 * 
	 * @param args
	 *            the command line to execute in batch mode (empty for interactive mode)
	 */
	public static void main(String[] args) {

		System.out.println(StringUtils.isBlank(" "));
		System.out.println("Starting pseudo-code shell");
		CommandShell shell = new CommandShell(args);
		if (shell.isBatch()) {
			shell.batch();
		} else {
			shell.interact();
		}

		// Release the executor before exiting, in both modes.
		shell.cleanup();
		System.out.println("Bye!");
		// Terminates the JVM even if other threads are still running.
		System.exit(0);
	}

}
