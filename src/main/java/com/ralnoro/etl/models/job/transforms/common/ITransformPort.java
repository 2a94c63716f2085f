package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IGeneratedTable;
import com.ralnoro.etl.models.data.IGeneratedTableColumn;
import com.ralnoro.etl.models.other.IProperty;

import java.util.List;

/**
 * A source or target port of a transform's template: it holds at most one data object, and may
 * say which table it generates.
 */
public interface ITransformPort<T extends IDataObject> extends IPersistableObject
{
	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	/**
	 * @return the name that matches the port to what it stands for, such as an EDM table's id
	 */
	String getPartnerName();

	void setPartnerName(String partnerName);

	/**
	 * @return the data object on the port, or null
	 */
	T getObject();

	void setObject(T object);

	IGeneratedTable<? extends IGeneratedTableColumn> getGeneratedTable();

	void setGeneratedTable(IGeneratedTable<? extends IGeneratedTableColumn> table);

	boolean isOptional();

	void setOptional(boolean optional);

	int getMinimum();

	void setMinimum(int minimum);

	int getMaximum();

	void setMaximum(int maximum);

	/**
	 * @return whether the port was neither saved nor loaded yet
	 */
	boolean isNew();

	void addProperty(IProperty property);

	/**
	 * Adds a listener told of the port's changes and of its object's.
	 */
	void addNotifyListener(IModelListener listener);

	List<IProperty> getProperties();
}
