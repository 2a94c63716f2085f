package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.other.IServer;

/**
 * The table options a transform uses on one table, the same on every server.
 */
public class BaseTransformTableOptions implements ITransformTableOptions
{
	private String m_sOptions = "";

	public void setTableOptions(String options)
	{
		m_sOptions = options == null ? "" : options.trim();
	}

	public String getTableOptions(boolean wrapInParens, IServer server)
	{
		return wrapInParens && m_sOptions.length() > 0 ? "(" + m_sOptions + ")" : m_sOptions;
	}

	public String getTableOptions(IServer server)
	{
		return getTableOptions(false, server);
	}
}
