package com.briberia.monako.sam;

/**
 * A model overrides visit for each parent type it can belong to and adds itself there.
 */
public interface SamVisitor {

	/**
	 * Accept the Browse process for the current node.
	 * 
	 * @param v The visitor.
	 */
	void accept(SamVisitor v);

	void visit(AbstractModel v);

	void visit(AbstractProbingDataGroup v);

	void visit(Device v);

	void visit(Cluster v);

	void visit(Frame v);

	void visit(Entity v);

	void visit(EntityPrototype v);

	void visit(Cardware v);

	void visit(Equipment v);
	
	void visit(RuleSet v);

}
