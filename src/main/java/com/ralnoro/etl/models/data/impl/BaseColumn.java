/*
 * Holds a column's type, length, format and informat on top of the persistable base, which
 * supplies the name. Each setter reports the new and old value through attributeChanged, and
 * restoreAttribute sends a named value back through those same setters. saveAttributes writes the
 * four fields as repository attributes, numbers as strings, and loadAttributes reads them back
 * after the base class has handled its own attributes.
 */
package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * A column of a table.
 */
public class BaseColumn extends AbstractPersistableObject implements IColumn
{
	/**
	 * 0 is character, 1 numeric, as IColumn states.
	 */
	private int m_iType;
	private int m_iLength;
	private String m_sFormat;
	private String m_sInformat;

	public BaseColumn(String sID, IModel model)
	{
		super(sID, model);
	}

	public int getType()
	{
		return m_iType;
	}

	public void setType(int type)
	{
		// The old value is kept before the assignment so attributeChanged receives both values.
		Integer old = Integer.valueOf(m_iType);
		m_iType = type;
		attributeChanged("Type", Integer.valueOf(type), old);
	}

	public int getLength()
	{
		return m_iLength;
	}

	public void setLength(int length)
	{
		Integer old = Integer.valueOf(m_iLength);
		m_iLength = length;
		attributeChanged("Length", Integer.valueOf(length), old);
	}

	public String getFormat()
	{
		return m_sFormat;
	}

	public void setFormat(String format)
	{
		String old = m_sFormat;
		m_sFormat = format;
		attributeChanged("Format", format, old);
	}

	public String getInformat()
	{
		return m_sInformat;
	}

	public void setInformat(String informat)
	{
		String old = m_sInformat;
		m_sInformat = informat;
		attributeChanged("Informat", informat, old);
	}

	protected void restoreAttribute(String name, Object value)
	{
		if ("Type".equals(name))
		{
			// The value must be an Integer, as setType reports it; any other type fails the cast.
			setType(((Integer)value).intValue());
		}
		else if ("Length".equals(name))
		{
			setLength(((Integer)value).intValue());
		}
		else if ("Format".equals(name))
		{
			setFormat((String)value);
		}
		else if ("Informat".equals(name))
		{
			setInformat((String)value);
		}
		else
		{
			// Any other name, such as the column's name, is left to the base class.
			super.restoreAttribute(name, value);
		}
	}

	public String getColumnName(boolean quoting, boolean literal)
	{
		// With quoting and literal on, "my col" becomes 'my col'n; a plain name such as income
		// stays bare.
		return BasePhysicalTable.quoteName(getName(), quoting, literal);
	}

	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		// Type 1 is stored as "1"; loadAttributes parses it back.
		mdo.setAttribute("Type", String.valueOf(m_iType));
		mdo.setAttribute("Length", String.valueOf(m_iLength));
		mdo.setAttribute("Format", m_sFormat);
		mdo.setAttribute("Informat", m_sInformat);
	}

	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		// A missing Type or Length attribute makes parseInt throw NumberFormatException.
		m_iType = Integer.parseInt(mdo.getAttribute("Type"));
		m_iLength = Integer.parseInt(mdo.getAttribute("Length"));
		m_sFormat = mdo.getAttribute("Format");
		m_sInformat = mdo.getAttribute("Informat");
	}
}
