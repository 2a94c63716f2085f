package com.ralnoro.etl.models.data.edmflow;

import com.ralnoro.etl.models.DISUsageVersion;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.other.IFolder;

/**
 * A decision flow ("EDM flow") of the metadata repository, with its versions.
 */
public interface IEDMFlow extends IPersistableObject
{
	String getName();

	IFolder getFolder();

	IEDMFlowVersion getDefaultVersion();

	/**
	 * @return the version with this number, or null
	 */
	IEDMFlowVersion findVersion(DISUsageVersion version);
}
