package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.other.IServer;

/**
 * A table stored in a library of a server.
 */
public interface IPhysicalTable extends ITable
{
	void setName(String name);

	void addColumn(IColumn column);

	void removeColumn(IColumn column);

	/**
	 * @return the column with this name (ignoring case unless the table is case sensitive), or
	 *         null
	 */
	IColumn getColumnWithMatchingName(String name);

	/**
	 * @return the server that holds the table's library, the execution server where the
	 *         library names none
	 */
	IServer getServer(IServer executionServer);

	IDBMSType getDBMSType();

	/**
	 * @return whether the table's name is written quoted
	 */
	boolean isQuoted();

	String getLibref(IServer server);

	void setLibref(String libref);

	/**
	 * @param quoting whether a name that needs it is quoted
	 */
	String getTableName(boolean quoting);

	/**
	 * @param server the server the code runs on
	 * @param quoting whether a name that needs it is quoted
	 * @param literal whether a quoted name is written as a name literal ('name'n)
	 * @param nameOnly whether the libref is left out
	 * @param suffix text added to the table name
	 */
	String getFullNameQuotedAsNeeded(IServer server, boolean quoting, boolean literal, boolean nameOnly, String suffix);

	/**
	 * @return "libref.name", quoted as the code segment needs
	 */
	String getFullNameQuotedAsNeeded(ICodeSegment codeSegment);

	boolean isView();
}
