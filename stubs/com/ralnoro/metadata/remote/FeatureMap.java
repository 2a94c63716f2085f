/*
 * Stand-in for the metadata client's FeatureMap: one mapping of a classifier map.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class FeatureMap extends Root
{
	public FeatureMap(MdRepository repository, String fqid) throws MdException
	{
		super(repository, fqid);
	}

	public String getTransformRole() throws RemoteException
	{
		return getAttribute("TransformRole");
	}

	public void setTransformRole(String role)
	{
		setAttribute("TransformRole", role);
	}
}
