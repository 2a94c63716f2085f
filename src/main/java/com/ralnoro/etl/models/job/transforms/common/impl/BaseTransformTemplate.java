/*
 * Keeps a transform's source and target ports in two ordered lists and gives every added port one
 * shared forwarding listener, so changes inside any port reach the template's own listeners.
 * findPort looks a port up by partner name, and saveAttributes saves each port and links it in
 * list order.
 */
package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.common.ITransformTemplate;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ports of a transform, sources and targets, each in order. Its listeners hear of the
 * ports' changes.
 */
public class BaseTransformTemplate extends AbstractPersistableObject implements ITransformTemplate
{
	private List<ITransformPort<?>> m_lSourcePorts = new ArrayList<ITransformPort<?>>();
	private List<ITransformPort<?>> m_lTargetPorts = new ArrayList<ITransformPort<?>>();
	private IModelListener m_portListener = createForwardingListener("PortChanged");

	public BaseTransformTemplate(String sID, IModel model)
	{
		super(sID, model);
	}

	public void addSourcePort(ITransformPort<?> port)
	{
		m_lSourcePorts.add(port);
		// Ports must be added through these methods, not through the lists the getters return, or
		// they get no listener and no event fires.
		port.addNotifyListener(m_portListener);
		fireModelChangedEvent("SourcePortAdded", port);
	}

	public void addTargetPort(ITransformPort<?> port)
	{
		m_lTargetPorts.add(port);
		port.addNotifyListener(m_portListener);
		fireModelChangedEvent("TargetPortAdded", port);
	}

	public ITransformPort<?> findSourcePort(String partnerName)
	{
		return findPort(m_lSourcePorts, partnerName);
	}

	public ITransformPort<?> findTargetPort(String partnerName)
	{
		return findPort(m_lTargetPorts, partnerName);
	}

	/**
	 * Returns the first port in list order whose partner name equals the one given; a null name
	 * matches only a port whose partner name is null, so ports added without a partner name are
	 * found with findSourcePort(null).
	 */
	private static ITransformPort<?> findPort(List<ITransformPort<?>> ports, String partnerName)
	{
		for (ITransformPort<?> port : ports)
		{
			if (partnerName == null ? port.getPartnerName() == null : partnerName.equals(port.getPartnerName()))
			{
				return port;
			}
		}
		return null;
	}

	public List<ITransformPort<?>> getSourcePorts()
	{
		return m_lSourcePorts;
	}

	public List<ITransformPort<?>> getTargetPorts()
	{
		return m_lTargetPorts;
	}

	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		AssociationList lSources = mdo.getAssociation("SourcePorts");
		AssociationList lTargets = mdo.getAssociation("TargetPorts");
		// Both associations are cleared before refilling so that they match the lists exactly;
		// each port is saved before it is linked.
		lSources.clear();
		lTargets.clear();
		for (ITransformPort<?> port : m_lSourcePorts)
		{
			port.saveToOMR(omr);
			lSources.add(omr.acquireOMRObject(port));
		}
		for (ITransformPort<?> port : m_lTargetPorts)
		{
			port.saveToOMR(omr);
			lTargets.add(omr.acquireOMRObject(port));
		}
	}
}
