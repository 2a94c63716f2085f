package com.ralnoro.etl.models.data.impl;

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

	public ICodeSegment create(ICodeSegment codeSegment, IPhysicalTable table, boolean replace, boolean quoting, boolean literal, boolean asView, String options, IDataTransform transform)
	{
		throw new UnsupportedOperationException("code generation comes with issue 6");
	}

	public ICodeSegment genCodeConditionCheck(ICodeSegment codeSegment, String condition, IDataTransform transform, IPhysicalTable table)
	{
		throw new UnsupportedOperationException("code generation comes with issue 6");
	}
}
