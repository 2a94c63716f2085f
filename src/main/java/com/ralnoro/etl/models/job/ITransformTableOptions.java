package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.other.IServer;

/**
 * The table options a transform uses on one of its tables, such as "obs=10".
 */
public interface ITransformTableOptions
{
	/**
	 * @param wrapInParens whether non-empty options are put in parentheses
	 */
	String getTableOptions(boolean wrapInParens, IServer server);

	String getTableOptions(IServer server);
}
