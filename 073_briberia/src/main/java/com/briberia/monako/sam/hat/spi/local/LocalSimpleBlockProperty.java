/*
 * Block property wrapping a simple probing property: it hands the descriptor, parent block and
 * property to the shared base and adds visitor dispatch and a typed getter.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.SimpleBlockProperty;

public class LocalSimpleBlockProperty
extends AbstractBlockProperty
implements SimpleBlockProperty {

	public LocalSimpleBlockProperty( final Descriptor theDescriptor, final Block theParent, final SimpleProbingProperty theProp ) {
		super( theDescriptor, theParent, theProp );
	}

	/*
	 * Visitor pattern support.
	 */

	public void visit( final HATVisitor visitor ) {
		visitor.accept( this );
	}

	/*
	 * Accessors methods - Typed property delegates.
	 */

	public SimpleProbingProperty getSimpleProperty() {
		// The cast relies on the base returning the property given at construction, which the
		// constructor types as SimpleProbingProperty.
		return (SimpleProbingProperty) getProperty();
	}

}
