package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * A column of a table. Type 0 is character, 1 is numeric.
 */
public interface IColumn extends IPersistableObject
{
	String getName();

	void setName(String name);

	int getType();

	void setType(int type);

	int getLength();

	void setLength(int length);

	String getDescription();

	void setDescription(String description);

	String getFormat();

	void setFormat(String format);

	String getInformat();

	void setInformat(String informat);

	/**
	 * @param quoting whether names that need it are quoted
	 * @param literal whether a quoted name is written as a name literal ('name'n)
	 * @return the column's name as SAS code writes it
	 */
	String getColumnName(boolean quoting, boolean literal);
}
