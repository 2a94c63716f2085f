/*
 * Edits reach undoableEditHappened and go either into the open compound edit or straight into the
 * UndoManager; startCompoundUndoable and endCompoundUndoable must be called in pairs, because a
 * depth counter decides which call opens the compound and which closes it.
 */
package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObjectFactory;

import java.util.UUID;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The model of one job designer window: it gives ids, creates objects and keeps the undo
 * history. Nested compound undoables make one edit; edits made while undoing, redoing or
 * loading are not recorded.
 */
public class BaseModel implements IModel
{
	private UndoManager m_undoManager = new UndoManager();
	private CompoundEdit m_compound;
	private int m_iCompoundDepth;
	private boolean m_bUndoing;
	private int m_iLoading;
	private IObjectFactory m_factory = new BaseObjectFactory(this);

	public String createIDForNewObject(String containerId)
	{
		return UUID.randomUUID().toString();
	}

	public IObjectFactory getObjectFactory()
	{
		return m_factory;
	}

	public boolean isUndoing()
	{
		return m_bUndoing;
	}

	public void startCompoundUndoable()
	{
		// Only the outermost start creates the compound: depth 0 becomes 1 and opens it, while 1
		// becomes 2 just nests.
		if (m_iCompoundDepth++ == 0)
		{
			m_compound = new CompoundEdit();
		}
	}

	public void endCompoundUndoable()
	{
		// Only the end that brings the depth back to 0 closes the compound; an empty,
		// insignificant compound is dropped.
		if (--m_iCompoundDepth == 0)
		{
			CompoundEdit compound = m_compound;
			m_compound = null;
			compound.end();
			if (compound.isSignificant())
			{
				m_undoManager.addEdit(compound);
			}
		}
	}

	public void undoableEditHappened(UndoableEdit edit)
	{
		// A counter rather than a flag lets loads nest.
		if (m_bUndoing || m_iLoading > 0)
		{
			return;
		}
		if (m_compound != null)
		{
			m_compound.addEdit(edit);
		}
		else
		{
			m_undoManager.addEdit(edit);
		}
	}

	public void startLoading()
	{
		m_iLoading++;
	}

	public void endLoading()
	{
		m_iLoading--;
	}

	public void undo()
	{
		// Reset in finally, so a failing undo does not leave recording switched off.
		m_bUndoing = true;
		try
		{
			m_undoManager.undo();
		}
		finally
		{
			m_bUndoing = false;
		}
	}

	public void redo()
	{
		m_bUndoing = true;
		try
		{
			m_undoManager.redo();
		}
		finally
		{
			m_bUndoing = false;
		}
	}
}
