package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdRepository;
import com.ralnoro.metadata.remote.Root;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a model to the metadata repository: it finds or creates the metadata object of a
 * model object, and the one model object of a metadata object. Model ids are the FQIDs.
 */
public class OMRAdapter
{
	private IModel m_model;
	private MdRepository m_repository;
	private Map m_objects = new HashMap();

	public OMRAdapter(IModel model, MdRepository repository)
	{
		m_model = model;
		m_repository = repository;
	}

	public IModel getModel()
	{
		return m_model;
	}

	public MdRepository getRepository()
	{
		return m_repository;
	}

	/**
	 * @return the metadata object whose FQID is the object's id, created the first time
	 */
	public Root acquireOMRObject(IPersistableObject obj) throws MdException
	{
		throw new UnsupportedOperationException("saving comes with issue 7");
	}

	/**
	 * @return the one model object of the metadata object, created and loaded the first time
	 */
	public Object acquireObject(Root mdo) throws MdException
	{
		throw new UnsupportedOperationException("loading comes with issues 3 and 7");
	}
}
