/*
 * Builds pcode objects from an interface class, a literal name, or an opcode class and id, and
 * every one of these paths ends in one reflective step. Each path resolves to an OpcodeEnum entry,
 * takes that entry's pcode interface, derives the implementation class name from it and
 * instantiates that class through its no-argument constructor. Text lines go to the command-line
 * parser instead, and scripts are created directly. One lazily built instance is shared through
 * getInstance.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.dictionary.DevicePCode;
import com.briberia.monako.command.dictionary.LayoutPCode;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.dictionary.Script;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.ParsingErrorException;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Factory creating <code>PCode</code> instances by reflection on the
 * implementation class derived from the pcode interface.
 * 
 */
public class DefaultPCodeFactory
{
    /**
     * The single factory, created on the first getInstance call and returned by every later call;
     * the factory keeps no other state.
     */
    private static DefaultPCodeFactory instance;
    
    /**
     * Private Constructor
     * 
     */
    private DefaultPCodeFactory()
    {
    }

    /**
     * Obtains the current instance.
     * 
     * @return the current instance
     */
    public static DefaultPCodeFactory getInstance()
    {
    	if ( instance == null ) {
    		instance = new DefaultPCodeFactory();
    	}
        return instance;
    }
        
    /**
     * A null interface gives null rather than an error. A known interface is turned into its
     * opcode class and id, and createPCode then looks the same entry up again from that pair to
     * find the interface and build the object.
     */
    public PCode newPCode(Class<?> thePCodeInterface) throws InvalidCommandClassInterface
    {
        byte pcodeClass;
        byte pcodeId;
        PCode result = null;
        
        if ( thePCodeInterface != null ) {
            OpcodeEnum oe = OpcodeEnum.getEnum (thePCodeInterface);
            if ( oe == null ) {
                throw new InvalidCommandClassInterface ( "Unknown pcode interface class: " + 
                        thePCodeInterface.getName () );
            }
            pcodeClass = oe.getOpcodeClass();
            pcodeId = oe.getOpcodeId();
            result = createPCode( pcodeClass, pcodeId );
        }
        return result;
    }

    /**
     * Resolves a literal name to its enum entry, then goes through newPCode(Class) with that
     * entry's interface. A null literal gives null, and an unknown literal throws
     * InvalidCommandClassInterface.
     */
    public PCode newPCode(String theLiteral) throws InvalidCommandClassInterface
    {
        PCode result = null;
        
        if ( theLiteral != null ) {
            Class<?> interfaceClass;
            OpcodeEnum oe = OpcodeEnum.getEnum ( theLiteral );
            if ( oe == null ) {
                throw new InvalidCommandClassInterface ( "Unknown pcode literal class: " + 
                        theLiteral );
            }
            interfaceClass = oe.getPcodeInterface();
            result = newPCode( interfaceClass );
        }
        return result;
    }

    public PCodeScript newScript()
    {
        return new Script();
    }
    
    public PCode parse(String theLine) throws ParsingErrorException
    {
        PCode result = null;
        
        // Null, empty and whitespace-only lines give null without the parser being called. Any
        // other line goes to the shared parser, and its ParsingErrorException passes straight
        // through.
        if ( StringUtils.isNotBlank(theLine) ) {
            result = CommandLineInterfaceParser.getInstance().parse (theLine);
        }
        return result;
    }

    public DevicePCode newDevicePCode(byte theOpcodeId) throws InvalidCommandClassInterface
    {
        // Device pcodes are looked up under opcode class 10. The cast throws ClassCastException if
        // the created implementation is not a DevicePCode.
        return (DevicePCode)createPCode( (byte)10, theOpcodeId );
    }

    public PCode newGenericPCode(byte theOpcodeId) throws InvalidCommandClassInterface
    {
        // Generic pcodes are looked up under opcode class 0 and returned without a cast.
        return createPCode ((byte)0, theOpcodeId);
    }
    
    public LayoutPCode newLayoutPCode(byte theOpcodeId) throws InvalidCommandClassInterface
    {
        // Layout pcodes are looked up under opcode class 20, with the same cast rule as
        // newDevicePCode.
        return (LayoutPCode)createPCode( (byte)20, theOpcodeId );
    }

    /**
     * Derives the fully-qualified implementation name given the fully-qualified interface name.
     * 
     * @param theInterfaceClass the interface class
     * @return the fully-qualified implementation name
     */
    private String buildImplementatonName(Class<?> theInterfaceClass)
    {
        // For example, interface com.briberia.monako.command.dictionary.Noop maps to
        // com.briberia.monako.command.dictionary.impl.NoopImpl. Every implementation must sit in
        // the impl subpackage and be named after its interface with Impl added.
        assert theInterfaceClass != null: "Missing interface class argument";
        StringBuffer result = new StringBuffer ( ClassUtils.getPackageName ( theInterfaceClass ) );
        
        result.append ( ".impl." );
        result.append ( ClassUtils.getShortClassName ( theInterfaceClass ) );
        result.append ( "Impl" );
        return result.toString ();
    }
    
    /**
     * Instantiates the implementation class of the pcode identified by its class and id.
     */
    private PCode createPCode(byte theOpcodeClass, byte theOpcodeId) throws InvalidCommandClassInterface
    {
        Class<?> pcodeClass, implClass;
        PCode result = null;
        String impl;
        // The enum entry for the class and id names the interface, and the implementation name is
        // built from it. An implementation that does not follow the impl naming rule therefore
        // surfaces as ClassNotFoundException below.
        OpcodeEnum oe = OpcodeEnum.getEnum( theOpcodeClass, theOpcodeId );
        pcodeClass = oe.getPcodeInterface();
        impl = buildImplementatonName(pcodeClass);
        try {
            implClass = Class.forName ( impl );
            // newInstance runs the no-argument constructor. Each reflection failure is rethrown as
            // InvalidCommandClassInterface with the original exception kept as its cause.
            result = (PCode)implClass.newInstance ();
        } catch (ClassNotFoundException e) {
            throw new InvalidCommandClassInterface (
                    "Unknow pcode implementation class: " + impl, e ); 
        } catch (IllegalAccessException e) {
            // IllegalAccessException arises when the constructor is not accessible from here;
            // InstantiationException arises when the class is abstract or has no no-argument
            // constructor.
            throw new InvalidCommandClassInterface (
                    "Unknow pcode interface class: " + 
                            pcodeClass.getName (), e ); 
        } catch (InstantiationException e) {
            throw new InvalidCommandClassInterface (
                    "Unable to create class: " + 
                            pcodeClass.getName (), e ); 
        }
        
        return result;
    }

}
