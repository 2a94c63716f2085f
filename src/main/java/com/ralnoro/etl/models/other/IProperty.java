package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * A named property of a model object, with a role and a default value.
 */
public interface IProperty extends IPersistableObject
{
	void setName(String name);

	String getPropertyName();

	void setPropertyName(String name);

	void setPropertyRole(String role);

	Object getDefaultValue();

	void setDefaultValue(Object value);
}
