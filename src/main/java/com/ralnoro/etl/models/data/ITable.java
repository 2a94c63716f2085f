package com.ralnoro.etl.models.data;

/**
 * A table with columns.
 */
public interface ITable extends IDataObject
{
	String getName();

	IColumn[] getColumns();

	/**
	 * @return whether column names that differ only in case are different names
	 */
	boolean isCaseSensitive();
}
