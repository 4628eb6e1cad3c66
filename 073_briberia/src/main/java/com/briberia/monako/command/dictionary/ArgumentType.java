package com.briberia.monako.command.dictionary;

/**
 * The definition of possible argument types for a given PCode.
 * 
 *
 */
public enum ArgumentType
{
	BYTE
	{

		public byte getBytes()
		{
			return 1;
		}

		public boolean isPrimitive()
		{
			return true;
		}
	},
	SHORT
	{

		public byte getBytes()
		{
			return 2;
		}

		public boolean isPrimitive()
		{
			return true;
		}
	},
	INT
	{

		public byte getBytes()
		{
			return 4;
		}

		public boolean isPrimitive()
		{
			return true;
		}
	},
	LONG
	{

		public byte getBytes()
		{
			return 8;
		}

		public boolean isPrimitive()
		{
			return true;
		}
	},
	CHAR
	{

		public byte getBytes()
		{
			return 2;
		}

		public boolean isPrimitive()
		{
			return true;
		}
	},
	FLOAT
	{

		@Override
		public byte getBytes()
		{
			return 4;
		}

		@Override
		public boolean isPrimitive()
		{
			return true;
		}
	},
	DOUBLE
	{

		@Override
		public byte getBytes()
		{
			return 8;
		}

		@Override
		public boolean isPrimitive()
		{
			return true;
		}
	},
	BOOLEAN
	{

		@Override
		public byte getBytes()
		{
			return 1;
		}

		@Override
		public boolean isPrimitive()
		{
			return true;
		}
	},
	STRING
	{
		// --- Implementation ---
		public byte getBytes()
		{
			// Two bytes is only the length prefix; DynamicArgumentImpl adds the string data length
			// on top.
			return 2;
		}

		public boolean isPrimitive()
		{
			return false;
		}

		@Override
		public boolean isNumeric()
		{
			return false;
		}
	},
	SHORT_ARRAY
	{

		public byte getBytes()
		{
			return 2;
		}

		public boolean isPrimitive()
		{
			return false;
		}

		@Override
		public boolean isNumeric()
		{
			return false;
		}
	},
	BYTE_ARRAY
	{

		public byte getBytes()
		{
			return 1;
		}

		public boolean isPrimitive()
		{
			return false;
		}

		@Override
		public boolean isNumeric()
		{
			return false;
		}
	};
	
	/**
	 * @return the number of bytes used by the data type
	 */
	public abstract byte getBytes();

	/**
	 * @return <code>true</code> if the data type is a primitive type, <code>false</code> otherwise.
	 */
	public abstract boolean isPrimitive();
	
	/**
	 * @return <code>true</code> if the data type is a numeric type, <code>false</code>
	 *         otherwise.
	 */
	public boolean isNumeric()
	{
		// Only STRING, SHORT_ARRAY and BYTE_ARRAY override this to return false.
		return true;
	}

	/**
	 * @return the number of bits used by the data type.
	 */
	public byte getBits()
	{
		// The largest size is 8 bytes, giving 64 bits, which still fits in a byte.
		return (byte) (getBytes() * 8);
	}

	/**
	 * @return The enumerated name.
	 */
	public String getName()
	{
		return this.name();
	}

	/**
	 * @return The enumerated ordinal, a.k.a. argument type id.
	 */
	public int getValue()
	{
		// The ordinal serves as the type id, so reordering or inserting constants changes the id
		// of every later type; add new ones at the end.
		return ordinal();
	}
}
