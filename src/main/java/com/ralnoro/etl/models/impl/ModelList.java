package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IFilter;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A list of model objects owned by one object. Adding, removing and changing an item fire the
 * owner's events, named in that order by the list's event names; adding and removing can be
 * undone. Items are saved to and loaded from one association list of the owner's metadata
 * object.
 */
public class ModelList extends ArrayList
{
	private AbstractPersistableObject m_owner;
	private String[] m_aEventNames;
	private IFilter m_associationItemFilter;
	private IModelListener m_itemListener;

	/**
	 * @param owner the object whose events are fired
	 * @param eventNames the names of the added, removed and changed events
	 * @param initialCapacity the number of items the list makes room for at first
	 */
	public ModelList(AbstractPersistableObject owner, String[] eventNames, int initialCapacity)
	{
		super(initialCapacity);
		m_owner = owner;
		m_aEventNames = eventNames;
		m_itemListener = owner.createForwardingListener(eventNames[2]);
	}

	public AbstractPersistableObject getOwner()
	{
		return m_owner;
	}

	/**
	 * Sets the filter that decides which objects of the association list belong to this list.
	 */
	public void setAssociationItemFilter(IFilter filter)
	{
		m_associationItemFilter = filter;
	}

	public boolean add(Object obj)
	{
		add(size(), obj);
		return true;
	}

	/**
	 * Adds the item; with what postAdd does, one undoable edit.
	 */
	public void add(int iObj, Object obj)
	{
		m_owner.startCompoundUndoable();
		try
		{
			insert(iObj, obj);
			editHappened(iObj, obj, true);
			postAdd(iObj, obj);
		}
		finally
		{
			m_owner.endCompoundUndoable();
		}
	}

	/**
	 * Removes the item; with what postRemove does, one undoable edit.
	 */
	public boolean remove(Object obj)
	{
		int iObj = indexOf(obj);
		if (iObj < 0)
		{
			return false;
		}
		m_owner.startCompoundUndoable();
		try
		{
			delete(iObj);
			editHappened(iObj, obj, false);
			postRemove(obj);
		}
		finally
		{
			m_owner.endCompoundUndoable();
		}
		return true;
	}

	private void insert(int iObj, Object obj)
	{
		super.add(iObj, obj);
		if (obj instanceof AbstractPersistableObject)
		{
			((AbstractPersistableObject)obj).addNotifyListener(m_itemListener);
		}
		m_owner.fireModelChangedEvent(m_aEventNames[0], obj);
	}

	private void delete(int iObj)
	{
		Object obj = super.remove(iObj);
		if (obj instanceof AbstractPersistableObject)
		{
			((AbstractPersistableObject)obj).removeNotifyListener(m_itemListener);
		}
		m_owner.fireModelChangedEvent(m_aEventNames[1], null, obj);
	}

	/**
	 * Records, unless the model undoes or redoes, that the item was added at that index or
	 * removed from there. Undo and redo change the list alone: what postAdd and postRemove
	 * change records its own edits.
	 */
	private void editHappened(final int iObj, final Object obj, final boolean added)
	{
		if (m_owner.isUndoSupported())
		{
			m_owner.undoableEditHappened(new AbstractUndoableEdit()
			{
				public void undo()
				{
					super.undo();
					change(!added);
				}

				public void redo()
				{
					super.redo();
					change(added);
				}

				private void change(boolean add)
				{
					if (add)
					{
						insert(iObj, obj);
					}
					else
					{
						delete(iObj);
					}
				}
			});
		}
	}

	/**
	 * Called after an item is added.
	 */
	protected void postAdd(int i, Object obj)
	{
	}

	/**
	 * Called after an item is removed.
	 */
	protected void postRemove(Object obj)
	{
	}

	/**
	 * Called on each item created while loading, before it loads itself.
	 */
	protected void preLoad(Object obj)
	{
	}

	/**
	 * Creates the model object for a metadata object while loading.
	 */
	protected IPersistableObject createObjectFromOMRObject(OMRAdapter adapter, Root mdo) throws MdException, RemoteException
	{
		return (IPersistableObject)adapter.acquireObject(mdo);
	}

	/**
	 * Saves each item and keeps the association list in step: the items' metadata objects are
	 * added, and objects that pass the filter but are no longer items are taken out.
	 */
	public void saveToOMR(OMRAdapter omr, List associationList) throws MdException, RemoteException
	{
		List lSaved = new ArrayList();
		for (Object item : toArray())
		{
			IPersistableObject obj = (IPersistableObject)item;
			obj.saveToOMR(omr);
			Root mdo = omr.acquireOMRObject(obj);
			lSaved.add(mdo);
			if (!associationList.contains(mdo))
			{
				associationList.add(mdo);
			}
		}
		for (Object mdo : associationList.toArray())
		{
			if (!lSaved.contains(mdo) && (m_associationItemFilter == null || m_associationItemFilter.pass(mdo)))
			{
				associationList.remove(mdo);
			}
		}
	}

	/**
	 * Creates, preloads, loads and adds an item for each object of the association list that
	 * passes the filter.
	 */
	public void loadFromOMR(OMRAdapter omr, List associationList) throws MdException, RemoteException
	{
		for (Object mdo : associationList)
		{
			if (m_associationItemFilter == null || m_associationItemFilter.pass(mdo))
			{
				IPersistableObject obj = createObjectFromOMRObject(omr, (Root)mdo);
				preLoad(obj);
				obj.loadFromOMR(omr);
				add(obj);
			}
		}
	}
}
