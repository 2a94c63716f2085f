package com.ralnoro.etl.models.job.transforms.waitforcompletion;

import com.ralnoro.etl.models.data.IColumn;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns a job status table must have.
 */
public class StatusGeneratedTable
{
	private static final String[] COLUMN_NAMES = {"etls_handleName", "etls_machineId", "etls_status", "etls_startTime", "etls_endTime", "etls_jobRC"};
	private static final StatusGeneratedTable s_instance = new StatusGeneratedTable();

	public static StatusGeneratedTable getInstance()
	{
		return s_instance;
	}

	/**
	 * @return whether the columns hold each status column (names ignore case)
	 */
	public boolean isComplete(IColumn[] columns)
	{
		return getReasonsIncomplete(columns, "").isEmpty();
	}

	/**
	 * @return one text for each missing status column, naming the table
	 */
	public List getReasonsIncomplete(IColumn[] columns, String tableName)
	{
		List reasons = new ArrayList();
		for (String name : COLUMN_NAMES)
		{
			boolean found = false;
			for (IColumn column : columns)
			{
				found |= name.equalsIgnoreCase(column.getName());
			}
			if (!found)
			{
				reasons.add(MessageFormat.format(RB.getStringResource("StatusGeneratedTable.ColumnMissing.txt"), tableName, name));
			}
		}
		return reasons;
	}
}
