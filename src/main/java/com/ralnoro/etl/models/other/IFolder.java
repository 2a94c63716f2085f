package com.ralnoro.etl.models.other;

/**
 * A folder of the metadata repository.
 */
public interface IFolder
{
	/**
	 * @return the folder's path, such as "/Shared Data/Flows"
	 */
	String getURLtoFolder();
}
