package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDBMSType;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IDataTransform;

/**
 * A DBMS type, by its id and connection type.
 */
public class BaseDBMSType implements IDBMSType
{
	/** SAS tables, whose names ignore case */
	public static final BaseDBMSType SAS = new BaseDBMSType(9, null);

	private int m_iID;
	private String m_sConnectionType;

	public BaseDBMSType(int id, String connectionType)
	{
		m_iID = id;
		m_sConnectionType = connectionType;
	}

	public int getDBMSTypeID()
	{
		return m_iID;
	}

	public String getConnectionType()
	{
		return m_sConnectionType;
	}

	/**
	 * Adds a data step that creates the table, empty, with its columns' lengths, and their
	 * formats and informats where the transform's GENERATEFORMATSINFORMATS option is YES.
	 */
	public ICodeSegment create(ICodeSegment codeSegment, IPhysicalTable table, boolean replace, boolean quoting, boolean literal, boolean asView, String options, IDataTransform transform)
	{
		codeSegment.addSourceCode("data " + table.getFullNameQuotedAsNeeded(codeSegment) + (options.length() > 0 ? "(" + options + ")" : "") + ";\n").indent();
		boolean generateFormats = "YES".equals(transform.getOption("GENERATEFORMATSINFORMATS"));
		StringBuilder lengths = new StringBuilder();
		StringBuilder formats = new StringBuilder();
		StringBuilder informats = new StringBuilder();
		for (IColumn column : table.getColumns())
		{
			String name = column.getColumnName(quoting, literal);
			lengths.append(" ").append(name).append(column.getType() == 0 ? " $" : " ").append(column.getLength());
			if (generateFormats)
			{
				appendIfSet(formats, name, column.getFormat());
				appendIfSet(informats, name, column.getInformat());
			}
		}
		if (lengths.length() > 0)
		{
			codeSegment.addSourceCode("length" + lengths + ";\n");
		}
		if (formats.length() > 0)
		{
			codeSegment.addSourceCode("format" + formats + ";\n");
		}
		if (informats.length() > 0)
		{
			codeSegment.addSourceCode("informat" + informats + ";\n");
		}
		return codeSegment.addSourceCode("call missing(of _all_);\nstop;\n").unIndent().addSourceCode("run;\n\n");
	}

	private static void appendIfSet(StringBuilder list, String name, String value)
	{
		if (value != null && value.length() > 0)
		{
			list.append(" ").append(name).append(" ").append(value);
		}
	}

	/**
	 * Adds code that ends the job with the condition when the preceding table check found no
	 * table.
	 */
	public ICodeSegment genCodeConditionCheck(ICodeSegment codeSegment, String condition, IDataTransform transform, IPhysicalTable table)
	{
		return codeSegment.addSourceCode("%if &" + codeSegment.getTableExistMacroVar() + " = 0 %then %do;\n").indent()
				.addSourceCode("%put ERROR: " + condition + ": " + table.getFullNameQuotedAsNeeded(codeSegment) + ";\n")
				.addSourceCode("%abort cancel;\n").unIndent().addSourceCode("%end;\n\n");
	}
}
