package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A model object saved to and loaded from the metadata repository, under its id.
 */
public interface IPersistableObject
{
	String getID();

	void saveToOMR(OMRAdapter omr) throws MdException, RemoteException;

	void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException;
}
