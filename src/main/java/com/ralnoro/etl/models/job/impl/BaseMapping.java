/*
 * Holds a mapping's type, an expression, and ordered lists of source and target columns, and fires
 * a model event when the type, expression, sources or targets change. saveAttributes and
 * loadAttributes carry the type and both column lists to and from a metadata object through the
 * OMR adapter, linking each column by its metadata object.
 */
package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.IExpression;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A mapping of source columns to target columns, made by hand.
 */
public class BaseMapping extends AbstractPersistableObject implements IMapping
{
	private String m_sType;
	private IExpression m_expression;
	private boolean m_bAutoType;
	private boolean m_bExpressionAllowed = true;
	/**
	 * Both lists keep the order in which columns were added or loaded, and may hold the same
	 * column twice, since adding does not check for it.
	 */
	private List m_lSources = new ArrayList();
	private List m_lTargets = new ArrayList();

	public BaseMapping(String sID, IModel model)
	{
		super(sID, model);
	}

	public String getType()
	{
		return m_sType;
	}

	public void setType(String type)
	{
		m_sType = type;
		fireModelChangedEvent("Type", type);
	}

	public void setExpression(IExpression expression)
	{
		m_expression = expression;
		fireModelChangedEvent("Expression", expression);
	}

	/**
	 * Sets whether the target column takes the source column's type.
	 */
	public void setAutoType(boolean autoType)
	{
		m_bAutoType = autoType;
	}

	public void setExpressionAllowed(boolean allowed)
	{
		m_bExpressionAllowed = allowed;
	}

	public void addSource(IColumn column)
	{
		m_lSources.add(column);
		fireModelChangedEvent("SourceAdded", column);
	}

	public IColumn[] getSources()
	{
		// Returns a new array, so changing it leaves the mapping's list alone; with no sources it
		// is empty, never null.
		return (IColumn[])m_lSources.toArray(new IColumn[m_lSources.size()]);
	}

	public void removeTarget(IColumn column)
	{
		m_lTargets.remove(column);
		fireModelChangedEvent("TargetRemoved", null, column);
	}

	public IColumn[] getTargets()
	{
		return (IColumn[])m_lTargets.toArray(new IColumn[m_lTargets.size()]);
	}

	/**
	 * A mapping with no targets counts as dead, whatever its sources.
	 */
	public boolean isDead()
	{
		return m_lTargets.isEmpty();
	}

	public boolean isOrdinary()
	{
		return true;
	}

	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		mdo.setAttribute("Type", m_sType);
		saveColumns(mdo.getAssociation("Sources"), m_lSources, omr);
		saveColumns(mdo.getAssociation("Targets"), m_lTargets, omr);
	}

	private static void saveColumns(AssociationList association, List columns, OMRAdapter omr) throws MdException
	{
		// Clearing first makes the association match the list exactly, in its order; without it,
		// columns removed since the last save would stay linked.
		association.clear();
		for (Object column : columns)
		{
			association.add(omr.acquireOMRObject((IColumn)column));
		}
	}

	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		m_sType = mdo.getAttribute("Type");
		// Both lists are emptied before they are filled, so loading the same object twice leaves
		// no duplicates.
		m_lSources.clear();
		m_lTargets.clear();
		for (Object column : mdo.getAssociation("Sources"))
		{
			m_lSources.add(omr.acquireObject((Root)column));
		}
		for (Object column : mdo.getAssociation("Targets"))
		{
			m_lTargets.add(omr.acquireObject((Root)column));
		}
	}
}
