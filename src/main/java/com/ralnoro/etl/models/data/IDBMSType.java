package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IDataTransform;

/**
 * The kind of database that holds a table, and the SAS code that is special to it.
 */
public interface IDBMSType
{
	/**
	 * @return 9 for SAS tables, whose names ignore case; 21 for tables named through the code
	 *         segment; 1, 7, 10, 12, 20 and 26 for the other supported databases
	 */
	int getDBMSTypeID();

	/**
	 * @return how the library connects, such as "ODBC", or null
	 */
	String getConnectionType();

	/**
	 * Adds code that creates the table, empty, with its columns.
	 */
	ICodeSegment create(ICodeSegment codeSegment, IPhysicalTable table, boolean replace, boolean quoting, boolean literal, boolean asView, String options, IDataTransform transform);

	/**
	 * Adds code that stops with the condition when the preceding table check found no table.
	 */
	ICodeSegment genCodeConditionCheck(ICodeSegment codeSegment, String condition, IDataTransform transform, IPhysicalTable table);
}
