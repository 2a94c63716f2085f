package com.ralnoro.etl.models.job.transforms.edmflow.mapping;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;
import com.ralnoro.etl.models.job.IExpression;
import com.ralnoro.etl.models.job.IMapping;

import java.util.List;

/**
 * A mapping of source columns to columns of an EDM flow table.
 */
public interface IEDMFlowMapping extends IMapping
{
	String getName();

	void setName(String name);

	/**
	 * @param type "EDMFlow" for a mapping made by matching names, else ordinary, such as
	 *        "ONETOONE"
	 */
	void setType(String type);

	void setExpression(IExpression expression);

	void addSource(IColumn column);

	/**
	 * @return the first source column, or null
	 */
	IColumn getSource();

	void addTargetEDMFlowColumn(IEDMFlowColumn column);

	/**
	 * @return the first target column, or null
	 */
	IEDMFlowColumn getTargetOfEDMFlowColumn();

	IEDMFlowColumn[] getTargetsOfEDMFlowColumn();

	boolean containsInTargets(IEDMFlowColumn column);

	/**
	 * Sets the EDM flow table the targets should belong to; each target becomes the table's
	 * column of the same name where it has one.
	 */
	void setEDMFlowTable(IEDMFlowTable table);

	boolean hasWarnings();

	List getWarnings();
}
