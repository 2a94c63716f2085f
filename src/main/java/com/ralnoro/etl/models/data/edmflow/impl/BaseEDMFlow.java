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
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A decision flow, loaded from a Transformation of the metadata repository whose PublicType
 * is DecisionLogic. The Transformation has the attributes Name, FolderPath and
 * DefaultVersion, and holds its versions under Versions (see BaseEDMFlowVersion).
 */
public class BaseEDMFlow extends AbstractPersistableObject implements IEDMFlow, IWaitForCompletion
{
	private String m_sFolderPath;
	private String m_sDefaultVersion;
	private List m_lVersions = new ArrayList();

	public BaseEDMFlow(String sID, IModel model)
	{
		super(sID, model);
	}

	/**
	 * @param version a version number such as "2.1", or "" where none is named
	 * @return the number as a DISUsageVersion, null for ""
	 */
	public static DISUsageVersion convertToUsageVersion(String version)
	{
		int dot = version.indexOf('.');
		return version.length() == 0 ? null : dot < 0 ? new DISUsageVersion(Integer.parseInt(version), 0)
				: new DISUsageVersion(Integer.parseInt(version.substring(0, dot)), Integer.parseInt(version.substring(dot + 1)));
	}

	public IFolder getFolder()
	{
		return new IFolder()
		{
			public String getURLtoFolder()
			{
				return m_sFolderPath;
			}
		};
	}

	public List getVersions()
	{
		return m_lVersions;
	}

	public IEDMFlowVersion getDefaultVersion()
	{
		return m_sDefaultVersion == null ? null : findVersion(convertToUsageVersion(m_sDefaultVersion));
	}

	public IEDMFlowVersion findVersion(DISUsageVersion version)
	{
		for (Object v : m_lVersions)
		{
			if (((IEDMFlowVersion)v).getVersion().equals(version))
			{
				return (IEDMFlowVersion)v;
			}
		}
		return null;
	}

	/**
	 * Writes nothing: a flow belongs to the product that makes it.
	 */
	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
	}

	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		Root mdo = omr.acquireOMRObject(this);
		setName(mdo.getAttribute("Name"));
		m_sFolderPath = mdo.getAttribute("FolderPath");
		m_sDefaultVersion = mdo.getAttribute("DefaultVersion");
		m_lVersions.clear();
		for (Object mdoVersion : mdo.getAssociation("Versions"))
		{
			IEDMFlowVersion version = new BaseEDMFlowVersion((Root)mdoVersion);
			try
			{
				version.loadFromOMR();
			}
			catch (ServiceException e)
			{
				throw new MdException(e);
			}
			m_lVersions.add(version);
		}
		setNew(false);
		setChanged(false);
	}
}
