/*
 * Nestable block that holds sub-blocks, found by fully qualified name.
 */
package com.briberia.monako.sam.hat;

/**
 * InnerBlock <br>
 */
public interface InnerBlock
        extends Block
{

    public void insertSubBlock(InnerBlock theSubBlock);

    public InnerBlock[] getSubBlockArray();

    public InnerBlock getSubBlock(String fullyQualifiedName);

}
