/*
 * Keeps a table's columns, libref, DBMS type, view flag and producing transforms, and turns its
 * name into SAS code text. Columns sit in a ModelList given the event names ColumnAdded,
 * ColumnRemoved and ColumnChanged; producers sit in a plain list. Quoting rests on one pattern: a
 * letter or underscore followed by letters, digits or underscores stays bare, and any other name
 * is quoted when quoting is on, as 'name'n or "name". Saving writes each column through its own
 * saveToOMR before linking it, and loading rebuilds the columns through the adapter.
 */
package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDBMSType;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A table in a library. Its DBMS type decides whether its column names ignore case; a name
 * that is no plain SAS name is quoted. Its listeners hear of its columns' changes too.
 */
public class BasePhysicalTable extends AbstractPersistableObject implements IPhysicalTable
{
	private List m_lColumns = new ModelList(this, new String[] {"ColumnAdded", "ColumnRemoved", "ColumnChanged"}, 0);
	private List m_lProducers = new ArrayList();
	private String m_sLibref;
	/**
	 * Starts as the shared SAS type, id 9, so a new table ignores case in column names until
	 * setDBMSType or a load gives it another type.
	 */
	private IDBMSType m_dbmsType = BaseDBMSType.SAS;
	private boolean m_bView;

	public BasePhysicalTable(String sID, IModel model)
	{
		super(sID, model);
	}

	public IColumn[] getColumns()
	{
		// The array is new on each call, so changing it leaves the table's columns as they are.
		return (IColumn[])m_lColumns.toArray(new IColumn[m_lColumns.size()]);
	}

	public void addColumn(IColumn column)
	{
		m_lColumns.add(column);
	}

	public void removeColumn(IColumn column)
	{
		m_lColumns.remove(column);
	}

	public boolean isCaseSensitive()
	{
		// Only id 9 ignores case; any other id, such as 21 or 1, compares names exactly.
		return m_dbmsType.getDBMSTypeID() != 9;
	}

	public IColumn getColumnWithMatchingName(String name)
	{
		for (Object obj : m_lColumns)
		{
			IColumn column = (IColumn)obj;
			// On a SAS table "ID" finds a column named id; the first match in column order wins.
			if (isCaseSensitive() ? column.getName().equals(name) : column.getName().equalsIgnoreCase(name))
			{
				return column;
			}
		}
		return null;
	}

	public IServer getServer(IServer executionServer)
	{
		// The library is not consulted: the execution server passed in is returned as it is.
		return executionServer;
	}

	public IDBMSType getDBMSType()
	{
		return m_dbmsType;
	}

	public void setDBMSType(IDBMSType type)
	{
		m_dbmsType = type;
	}

	public String getLibref(IServer server)
	{
		// The server is not used; the one stored libref serves every server.
		return m_sLibref;
	}

	public void setLibref(String libref)
	{
		m_sLibref = libref;
	}

	public boolean isQuoted()
	{
		// CUSTOMERS is not quoted; "my table" or a name starting with a digit is.
		return !getName().matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	public boolean isView()
	{
		return m_bView;
	}

	public void setView(boolean view)
	{
		m_bView = view;
	}

	public String getTableName(boolean quoting)
	{
		// A quoted table name is always written in the literal form 'name'n.
		return quoteName(getName(), quoting, true);
	}

	/**
	 * @return the name with the suffix, quoted when quoting and the name is no plain SAS name
	 *         or forceQuotes is true
	 */
	public String getFullNameQuotedAsNeeded(IServer server, boolean quoting, boolean literal, boolean forceQuotes, String suffix)
	{
		// The suffix joins the name before the quoting test, so a suffix with a space makes the
		// whole name quoted.
		String name = getName() + suffix;
		// forceQuotes quotes even a plain name, but only when quoting is true; otherwise quoteName
		// decides, and with quoting false the name comes back unchanged.
		return quoting && forceQuotes ? quote(name, literal) : quoteName(name, quoting, literal);
	}

	public String getFullNameQuotedAsNeeded(ICodeSegment codeSegment)
	{
		// Libref DATA and name CUSTOMERS give DATA.CUSTOMERS; with quoting on, the name "my tab"
		// gives DATA.'my tab'n. The libref itself is never quoted.
		return getLibref(codeSegment.getCurrentServer()) + "." + getTableName(codeSegment.isQuoting());
	}

	/**
	 * @return the name, quoted when quoting and it is no plain SAS name: 'name'n when literal,
	 *         else "name"
	 */
	static String quoteName(String name, boolean quoting, boolean literal)
	{
		return quoting && !name.matches("[A-Za-z_][A-Za-z0-9_]*") ? quote(name, literal) : name;
	}

	private static String quote(String name, boolean literal)
	{
		// An embedded quote is doubled: O'Hara becomes 'O''Hara'n, and a double quote inside the
		// "name" form is doubled the same way.
		return literal ? "'" + name.replace("'", "''") + "'n" : "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public boolean containsInProducerTransforms(IDataTransform transform)
	{
		// The check uses the list's equals-based contains.
		return m_lProducers.contains(transform);
	}

	public void addProducerTransform(IDataTransform transform)
	{
		// Duplicates are not checked: adding a transform twice keeps two entries, and one remove
		// drops only the first.
		m_lProducers.add(transform);
	}

	public void removeProducerTransform(IDataTransform transform)
	{
		m_lProducers.remove(transform);
	}

	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		mdo.setAttribute("Libref", m_sLibref);
		// The DBMS type is stored as its id and connection type; loadAttributes rebuilds it from
		// these two.
		mdo.setAttribute("DBMSType", String.valueOf(m_dbmsType.getDBMSTypeID()));
		mdo.setAttribute("ConnectionType", m_dbmsType.getConnectionType());
		mdo.setAttribute("View", String.valueOf(m_bView));
		AssociationList lColumns = mdo.getAssociation("Columns");
		// The association is cleared first so it ends up with exactly the current columns, in
		// order, and removed columns are unlinked.
		lColumns.clear();
		for (Object column : m_lColumns)
		{
			((IColumn)column).saveToOMR(omr);
			// Each column is saved before acquireOMRObject links its repository object.
			lColumns.add(omr.acquireOMRObject((IColumn)column));
		}
	}

	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		m_sLibref = mdo.getAttribute("Libref");
		int id = Integer.parseInt(mdo.getAttribute("DBMSType"));
		// Id 9 with no connection type maps back to the shared SAS constant; id 9 with a
		// connection type such as ODBC, or any other id, gets a new BaseDBMSType.
		m_dbmsType = id == 9 && mdo.getAttribute("ConnectionType") == null ? BaseDBMSType.SAS : new BaseDBMSType(id, mdo.getAttribute("ConnectionType"));
		// parseBoolean gives false for anything but "true" in any case, including a missing
		// attribute.
		m_bView = Boolean.parseBoolean(mdo.getAttribute("View"));
		// Clearing first makes a load replace the columns instead of adding to them.
		m_lColumns.clear();
		for (Object column : mdo.getAssociation("Columns"))
		{
			// The list holds whatever model object the adapter returns for each repository column.
			m_lColumns.add(omr.acquireObject((Root)column));
		}
	}
}
