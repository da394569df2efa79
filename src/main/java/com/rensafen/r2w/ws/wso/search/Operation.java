package com.rensafen.r2w.ws.wso.search;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Conditions and nested operations joined by one logical operator; not takes a single operand.
 * The lists stay null until set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "operation", propOrder = { "operator", "conditions", "operations" })
public class Operation {

	/**
	 * The names are written into the SQL as they are.
	 */
	@XmlType(name = "logicalOperator")
	@XmlEnum
	public enum LogicalOperator {
		/**
		 * The constant names are also the accepted XML values, so renaming one changes both the
		 * schema and the generated SQL text.
		 */
		and, or, not
	}

	protected LogicalOperator operator;
	@XmlElement(name = "condition")
	protected List<Condition> conditions;
	@XmlElement(name = "operation")
	protected List<Operation> operations;

	/**
	 * An operation with the default operator, and.
	 */
	public Operation() {
		this(LogicalOperator.and);
	}

	public Operation(LogicalOperator operator) {
		this.operator = operator;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}

	public List<Operation> getOperations() {
		return operations;
	}

	/**
	 * The number of this operation's own conditions, not counting nested operations.
	 */
	public int getNumberOfConditions() {
		// A null list counts as zero, so callers need not check for null first.
		return conditions == null ? 0 : conditions.size();
	}

	public boolean isSingleOperandOperation() {
		// Only not counts as single-operand; and and or join however many operands are present.
		return operator == LogicalOperator.not;
	}
}
