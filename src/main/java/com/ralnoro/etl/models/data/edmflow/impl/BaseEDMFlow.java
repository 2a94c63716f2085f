package com.ralnoro.etl.models.data.edmflow.impl;

import com.ralnoro.etl.models.DISUsageVersion;
import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.edmflow.IEDMFlow;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowVersion;
import com.ralnoro.etl.models.data.waitforcompletion.IWaitForCompletion;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.IFolder;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A decision flow, loaded from a Transformation of the metadata repository whose PublicType
 * is DecisionLogic.
 */
public class BaseEDMFlow extends AbstractPersistableObject implements IEDMFlow, IWaitForCompletion
{
	public BaseEDMFlow(String sID, IModel model)
	{
		super(sID, model);
	}

	/**
	 * @param version a version number such as "2.1"
	 * @return the number as a DISUsageVersion
	 */
	public static DISUsageVersion convertToUsageVersion(String version)
	{
		int dot = version.indexOf('.');
		return dot < 0 ? new DISUsageVersion(Integer.parseInt(version), 0)
				: new DISUsageVersion(Integer.parseInt(version.substring(0, dot)), Integer.parseInt(version.substring(dot + 1)));
	}

	public IFolder getFolder()
	{
		throw new UnsupportedOperationException("flows come with issue 3");
	}

	public IEDMFlowVersion getDefaultVersion()
	{
		throw new UnsupportedOperationException("flows come with issue 3");
	}

	public IEDMFlowVersion findVersion(DISUsageVersion version)
	{
		throw new UnsupportedOperationException("flows come with issue 3");
	}

	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		throw new UnsupportedOperationException("flows come with issue 3");
	}

	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		throw new UnsupportedOperationException("flows come with issue 3");
	}
}
