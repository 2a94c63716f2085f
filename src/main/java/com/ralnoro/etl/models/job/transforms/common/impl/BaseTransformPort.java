/*
 * Keeps a transform port's partner name, its one data object, a generated table, an optional flag,
 * minimum and maximum settings, and a list of properties. A single forwarding listener is attached
 * to whichever object the port holds and is moved when the object changes, so the port's own
 * listeners hear of that object's changes. saveAttributes writes the settings as strings and saves
 * the object and each property before linking them; loadAttributes reads them back and reattaches
 * the listener.
 */
package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IGeneratedTable;
import com.ralnoro.etl.models.data.IGeneratedTableColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A port of a transform template. Its listeners hear of its object's changes too.
 */
public class BaseTransformPort<T extends IDataObject> extends AbstractPersistableObject implements ITransformPort<T>
{
	private String m_sPartnerName;
	private T m_object;
	private IGeneratedTable<? extends IGeneratedTableColumn> m_generatedTable;
	private boolean m_bOptional;
	private int m_iMinimum;
	private int m_iMaximum;
	private List<IProperty> m_lProperties = new ArrayList<IProperty>();
	/**
	 * The same listener instance is added and later removed, so the removal in setObject finds the
	 * one that was attached.
	 */
	private IModelListener m_objectListener = createForwardingListener("ObjectChanged");

	public BaseTransformPort(String sID, IModel model)
	{
		super(sID, model);
	}

	public String getPartnerName()
	{
		return m_sPartnerName;
	}

	public void setPartnerName(String partnerName)
	{
		m_sPartnerName = partnerName;
	}

	public T getObject()
	{
		return m_object;
	}

	public void setObject(T object)
	{
		// The old object loses the listener before the swap, so it no longer reports through this
		// port; the new object then gets the listener, and the event carries both the new and the
		// old value.
		T old = m_object;
		if (old != null)
		{
			old.removeNotifyListener(m_objectListener);
		}
		m_object = object;
		listenToObject();
		attributeChanged("Object", object, old);
	}

	protected void restoreAttribute(String name, Object value)
	{
		if ("Object".equals(name))
		{
			// A restored Object goes through setObject, so the listener moves from the current
			// object to the restored one, as on an ordinary set.
			setObject((T)value);
		}
		else
		{
			super.restoreAttribute(name, value);
		}
	}

	private void listenToObject()
	{
		if (m_object != null)
		{
			m_object.addNotifyListener(m_objectListener);
		}
	}

	public IGeneratedTable<? extends IGeneratedTableColumn> getGeneratedTable()
	{
		return m_generatedTable;
	}

	public void setGeneratedTable(IGeneratedTable<? extends IGeneratedTableColumn> table)
	{
		m_generatedTable = table;
	}

	public boolean isOptional()
	{
		return m_bOptional;
	}

	public void setOptional(boolean optional)
	{
		m_bOptional = optional;
	}

	public int getMinimum()
	{
		return m_iMinimum;
	}

	public void setMinimum(int minimum)
	{
		m_iMinimum = minimum;
	}

	public int getMaximum()
	{
		return m_iMaximum;
	}

	public void setMaximum(int maximum)
	{
		m_iMaximum = maximum;
	}

	public void addProperty(IProperty property)
	{
		m_lProperties.add(property);
	}

	public List<IProperty> getProperties()
	{
		// This is the port's own list, not a copy, so adding to it has the same effect as
		// addProperty.
		return m_lProperties;
	}

	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		mdo.setAttribute("PartnerName", m_sPartnerName);
		// Flags and bounds are stored as text, so a minimum of 2 is written as "2" and parsed back
		// on load.
		mdo.setAttribute("Optional", String.valueOf(m_bOptional));
		mdo.setAttribute("Minimum", String.valueOf(m_iMinimum));
		mdo.setAttribute("Maximum", String.valueOf(m_iMaximum));
		AssociationList lObject = mdo.getAssociation("Object");
		lObject.clear();
		if (m_object != null)
		{
			// The object is saved before it is linked, so the association points at its current
			// metadata; the association holds at most this one entry.
			m_object.saveToOMR(omr);
			lObject.add(omr.acquireOMRObject(m_object));
		}
		AssociationList lProperties = mdo.getAssociation("Properties");
		lProperties.clear();
		for (IProperty property : m_lProperties)
		{
			property.saveToOMR(omr);
			lProperties.add(omr.acquireOMRObject(property));
		}
	}

	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		m_sPartnerName = mdo.getAttribute("PartnerName");
		m_bOptional = Boolean.parseBoolean(mdo.getAttribute("Optional"));
		// parseInt throws NumberFormatException when the attribute is absent or not a whole
		// number, while parseBoolean turns anything but true, in any case, into false.
		m_iMinimum = Integer.parseInt(mdo.getAttribute("Minimum"));
		m_iMaximum = Integer.parseInt(mdo.getAttribute("Maximum"));
		AssociationList lObject = mdo.getAssociation("Object");
		// Only the first linked object is read; an empty association leaves the port with no
		// object, and listenToObject then attaches nothing.
		m_object = lObject.isEmpty() ? null : (T)omr.acquireObject((Root)lObject.get(0));
		listenToObject();
		m_lProperties.clear();
		for (Object property : mdo.getAssociation("Properties"))
		{
			m_lProperties.add((IProperty)omr.acquireObject((Root)property));
		}
	}
}
