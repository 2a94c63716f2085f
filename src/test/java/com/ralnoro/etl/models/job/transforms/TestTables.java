package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;

/**
 * Makes source tables as the host does, through the model's object factory.
 */
public class TestTables
{
	/**
	 * @param columns each "name" (numeric, 8) or "name:type:length"
	 */
	public static IPhysicalTable table(IModel model, String name, String... columns)
	{
		IPhysicalTable table = model.getObjectFactory().createNewPhysicalTable(null);
		table.setName(name);
		table.setLibref("SRCLIB");
		for (String c : columns)
		{
			String[] parts = (c.contains(":") ? c : c + ":1:8").split(":");
			IColumn column = model.getObjectFactory().createNewColumn(table.getID());
			column.setName(parts[0]);
			column.setType(Integer.parseInt(parts[1]));
			column.setLength(Integer.parseInt(parts[2]));
			table.addColumn(column);
		}
		return table;
	}
}
