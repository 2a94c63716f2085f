package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Base of the model objects saved to the metadata repository: id, model, name, description,
 * the changed flag and the listeners told of each change.
 */
public abstract class AbstractPersistableObject implements IPersistableObject
{
	private String m_sID;
	private IModel m_model;
	private String m_sName;
	private String m_sDescription;
	private boolean m_bChanged = true;
	private boolean m_bNew = true;
	private List m_lListeners = new ArrayList();

	public AbstractPersistableObject(String sID, IModel model)
	{
		m_sID = sID;
		m_model = model;
	}

	public String getID()
	{
		return m_sID;
	}

	public IModel getModel()
	{
		return m_model;
	}

	public String getName()
	{
		return m_sName;
	}

	public void setName(String name)
	{
		String old = m_sName;
		m_sName = name;
		attributeChanged("Name", name, old);
	}

	public String getDescription()
	{
		return m_sDescription;
	}

	public void setDescription(String description)
	{
		String old = m_sDescription;
		m_sDescription = description;
		attributeChanged("Description", description, old);
	}

	public boolean isChanged()
	{
		return m_bChanged;
	}

	public void setChanged(boolean changed)
	{
		m_bChanged = changed;
	}

	/**
	 * @return whether the object was neither saved nor loaded yet
	 */
	public boolean isNew()
	{
		return m_bNew;
	}

	protected void setNew(boolean isNew)
	{
		m_bNew = isNew;
	}

	public void addNotifyListener(IModelListener listener)
	{
		if (!m_lListeners.contains(listener))
		{
			m_lListeners.add(listener);
		}
	}

	public void removeNotifyListener(IModelListener listener)
	{
		m_lListeners.remove(listener);
	}

	public void fireModelChangedEvent(String type, Object newValue)
	{
		fireModelChangedEvent(type, newValue, null);
	}

	/**
	 * Marks the object changed and tells each listener.
	 */
	public void fireModelChangedEvent(String type, Object newValue, Object oldValue)
	{
		m_bChanged = true;
		ModelEvent ev = new ModelEvent(this, type, newValue, oldValue);
		for (Object listener : m_lListeners.toArray())
		{
			((IModelListener)listener).modelChanged(ev);
		}
	}

	/**
	 * Records, unless the model undoes or redoes, an edit whose undo gives the attribute its old
	 * value and whose redo its new one, through restoreAttribute; then fires the change event.
	 */
	protected void attributeChanged(final String name, final Object newValue, final Object oldValue)
	{
		if (isUndoSupported())
		{
			undoableEditHappened(new AbstractUndoableEdit()
			{
				public void undo()
				{
					super.undo();
					restoreAttribute(name, oldValue);
				}

				public void redo()
				{
					super.redo();
					restoreAttribute(name, newValue);
				}
			});
		}
		fireModelChangedEvent(name, newValue, oldValue);
	}

	/**
	 * Sets an attribute that attributeChanged recorded, through its setter: the name or the
	 * description here, subclasses add their own.
	 */
	protected void restoreAttribute(String name, Object value)
	{
		if ("Name".equals(name))
		{
			setName((String)value);
		}
		else
		{
			setDescription((String)value);
		}
	}

	/**
	 * @return a listener that fires this object's event of that type, with the object that
	 *         changed, for each change it hears
	 */
	protected IModelListener createForwardingListener(final String type)
	{
		return new IModelListener()
		{
			public void modelChanged(ModelEvent ev)
			{
				fireModelChangedEvent(type, ev.getModelObject());
			}
		};
	}

	/**
	 * Writes the object into its metadata object.
	 */
	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		saveAttributes(omr.acquireOMRObject(this), omr);
		m_bNew = false;
		m_bChanged = false;
	}

	/**
	 * Reads the object from its metadata object.
	 */
	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		loadAttributes(omr.acquireOMRObject(this), omr);
		m_bNew = false;
		m_bChanged = false;
	}

	/**
	 * Writes the name and description; subclasses add what they hold.
	 */
	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		mdo.setAttribute("Name", m_sName);
		mdo.setAttribute("Description", m_sDescription);
	}

	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		m_sName = mdo.getAttribute("Name");
		m_sDescription = mdo.getAttribute("Description");
	}

	protected void startCompoundUndoable()
	{
		m_model.startCompoundUndoable();
	}

	protected void endCompoundUndoable()
	{
		m_model.endCompoundUndoable();
	}

	/**
	 * @return false while the model undoes or redoes, when edits are not recorded
	 */
	protected boolean isUndoSupported()
	{
		return !m_model.isUndoing();
	}

	protected void undoableEditHappened(UndoableEdit edit)
	{
		m_model.undoableEditHappened(edit);
	}

	protected String createIDForNewObject()
	{
		return m_model.createIDForNewObject(m_sID);
	}
}
