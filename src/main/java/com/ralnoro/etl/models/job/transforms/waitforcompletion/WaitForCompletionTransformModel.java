package com.ralnoro.etl.models.job.transforms.waitforcompletion;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IGeneratedTable;
import com.ralnoro.etl.models.data.IGeneratedTableColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.waitforcompletion.IWaitForCompletion;
import com.ralnoro.etl.models.data.waitforcompletion.IWaitForCompletionColumn;
import com.ralnoro.etl.models.data.waitforcompletion.IWaitForCompletionTable;
import com.ralnoro.etl.models.data.waitforcompletion.IWaitForCompletionVersion;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.ModelLogger;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformModel;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModelListener;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionValueChangeListener;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.common.ITransformTemplate;
import com.ralnoro.etl.models.job.transforms.waitforcompletion.mapping.IWaitForCompletionMapping;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.prompts.PromptValueChangeEventInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.ValueItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The WaitForCompletion transformation waits for the jobs listed in
 * status tables to finish running.
 * <ul>
 * <li> The model requires at least two sources.  These sources are expected
 *      to be status tables containing columns such as
 *      <b>etls_handleName</b> and <b>etls_status</b>.
 * <li> The generated code calls the etls_waitFor macro, which determines
 *      the current status of each job from the status table.
 * </ul>
 */
public class WaitForCompletionTransformModel extends AbstractMultiplePortTransformModel {
	private static final String PROPERTY_NAME_TYPE = "OUTPUT_TYPE";
	
	/**
	 * The Classifier Map Displayed Class name for this
	 * transformation.
	 */
	public static final String TRANSFORMATION_CLASS = "com.ralnoro.etl.models.job.transforms.waitforcompletion.WaitForCompletionTransformModel";

	/**
	 * The Classifier Map transformation role name for this transformation
	 * type.
	 */
	public static final String TRANSFORMATION_ROLE = "com.ralnoro.etl.models.job.transforms.waitforcompletion.WaitForCompletionTransformModel";
	
	private static final String ARM_DISPLAY_NAME = "WaitForCompletion";
	/**
     * Event name to let event listeners know when the specified
     * flow has changed for this transformation.
     */
    public static final String WFC_FLOW_CHANGED = "WaitForCompletionTransformModel:WaitForCompletionChanged";
    
    /**
     * Same string as ARM_DISPLAY_NAME; used as the classifier map role and as the filter in
     * loadMappingsFromOMR.
     */
    private static final String CM_NAME = ARM_DISPLAY_NAME;  
    private static final String PROPERTY_NAME_WFC_VERSION = "WFCVersion";

    //The Steps Flow
    private IWaitForCompletionVersion m_version;

	private IWaitForCompletion m_wfc;
    
    //Constant Port names
    public static final String PORT_NAME_STATS_TABLE = "STATS_TABLE";
    public static final String PORT_NAME_RESULTS_TABLE = "RESULTS_TABLE";
    
    //Names of Ports displayed in Prompts Macros
    private static final String INPUT_TABLE_MACRO_VAR = "ds_input_table";
    private static final String RESULTS_TABLE_MACRO_VAR = "ds_output_table";
    private static final String STATS_TABLE_MACRO_VAR = "ds_stats_table";
    private static final String SOURCE_TABLE_MACRO_VAR = "ds_source_table";
    
    private static final String WFC_INPUT_VIEW_NAME = "WFC_Flow_Input";

    private static final String SOURCETABLEOPTIONS = "SOURCETABLEOPTIONS";
    private static final String RESULTSTABLEOPTIONS = "RESULTSTABLEOPTIONS";
    private static final String STATSTABLEOPTIONS = "STATSTABLEOPTIONS";  
    private static final String BATCH_JOB_ID = "ds_batch_job_id";
    
    /**
     * Used both as the prompt name and as the OPTIONS property name saved to and loaded from
     * metadata.
     */
    private static final String PROPERTY_NAME_ANYORALL = "WAITFORCOMPLETION";
    /**
     * Default wait type, passed unchanged as waitType and used when no saved value exists.
     */
    public static final String DEFAULT_ANYORALL = "_ALL_";
    public static final String EVENT_ANYORALL_PROPERTY_CHANGED = "WaitForCompletionTransform:" + PROPERTY_NAME_ANYORALL + "_CHANGED";
	    
    private String m_sAnyOrAll;   
    
    private String m_sSourceTableName;
    private String m_sResultsTableName;
    private String m_sStatsTableName;
    
    private IPhysicalTable m_sourceTable;
    private IPhysicalTable m_targetTable;
    private ITransformTableOptions m_srcTransformTableOptions;
    private ITransformTableOptions m_targetTransformTableOptions;
    
    /**
     * Column objects recognised as status columns; isWFCColumn tests membership here.
     */
    private List m_lstWFCColumns = new ArrayList();
    /**
     * Upper-cased expected column names, so updateWFCColumnList can match target columns
     * regardless of case.
     */
    private List m_lstWFCNames = new ArrayList();
    private static final String HANDLE = "etls_handleName";
    private static final String MACHINE = "etls_machineId";
    private static final String STARTTIME = "etls_startTime";
    private static final String ENDTIME = "etls_endTime";
    private static final String STATUS = "etls_status";
    private static final String JOBRC = "etls_jobRC";
	
	
	/**
	 * Constructs a WaitForCompletionTransformationModel.
	 * 
	 * @param sID
	 *            the XMI:ID to give this model.
	 * @param model
	 *            the model that owns this model
	 */
	public WaitForCompletionTransformModel(String sID, IModel model) {
		super(sID, model);
		//Add Original column names contained in status table
		m_lstWFCNames.add(HANDLE.toUpperCase());
		m_lstWFCNames.add(MACHINE.toUpperCase());
		m_lstWFCNames.add(STARTTIME.toUpperCase());
		m_lstWFCNames.add(ENDTIME.toUpperCase());
		m_lstWFCNames.add(STATUS.toUpperCase()); 
		m_lstWFCNames.add(JOBRC.toUpperCase()); 
		// Must be set before any call to setAnyOrAll, which dereferences the current value.
		m_sAnyOrAll = DEFAULT_ANYORALL;
		
		// Hide the facet that controls GenerateFormatsInformats
   		try {
	        // Failures building the option model are logged and swallowed, so construction still
	        // succeeds; the formats facet then simply stays visible.
	        IPromptModel transformOptionModel  = getOptionModel();
	        IPromptDefinitionValue pdv = transformOptionModel.getPromptDefinitionValue("GENERATEFORMATSINFORMATS");        	
	        if(pdv != null) {
	        	pdv.setHidden(true);	
	        }
        }
        catch(MdException e) {
        	ModelLogger.getDefaultLogger().error("MdException",e);
        }
        catch(ServerConnectionException e) {
        	ModelLogger.getDefaultLogger().error("ServerConnectionException",e);
		}
        catch(ServiceException e) {
        	ModelLogger.getDefaultLogger().error("ServiceException",e);
		}
        catch(FileNotFoundException e) {
        	ModelLogger.getDefaultLogger().error("FileNotFoundException",e);
		}
        catch(ParserConfigurationException e) {
        	ModelLogger.getDefaultLogger().error("ParserConfigurationException",e);
		}
        catch(SAXException e) {
        	ModelLogger.getDefaultLogger().error("SAXException",e);
		}
        catch(IOException e) {
        	ModelLogger.getDefaultLogger().error("IOException",e);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.etl.models.job.ITransformModel#addDefaultSettings()
	 */
	@Override
	public void addDefaultSettings() throws MdException, RemoteException {
		ITransformTemplate t = createDefaultTemplate();
		
		// add the work table source port
		ITransformPort<?> inputPort = createNewPort(getModel(), getID(), null);
		// Both default source ports get the same limits: minimum 2, maximum 0, not optional.
		inputPort.setMinimum(2);
		inputPort.setMaximum(0);
		inputPort.setOptional(false);	    		
		t.addSourcePort(inputPort);
			
		
		ITransformPort<?> inputPort2 = createNewPort(getModel(), getID(), null);
		inputPort2.setMinimum(2);
		inputPort2.setMaximum(0);
		inputPort2.setOptional(false);	    		
		t.addSourcePort(inputPort2);
		

						
		// add the work table output port with a maximum of 1
		ITransformPort<?> outputPort = createNewPort(getModel(), getID(), null);
		// The single output port holds at most one table.
		outputPort.setMaximum(1);
		outputPort.setOptional(false);	    		
		t.addTargetPort(outputPort);

		// The template is set before addNewWorkTable runs below.
		setTemplate(t);

		// add a work table target
		addNewWorkTable();
	}
	
	public void addPort(boolean isInput, ITransformPort port) {
		// Input ports get their minimum and maximum counts set here.
		if (isInput) {
			// Input ports added after creation require at least 2 objects, allow up to
			// Integer.MAX_VALUE and are optional, unlike the two non-optional ports built in
			// addDefaultSettings.
			port.setMinimum(2);
			port.setMaximum(Integer.MAX_VALUE);
			port.setOptional(true);
		}
		super.addPort(isInput, port);
	}

	/**
	 * Creates a new worktable target for the model and sets the target to have
	 * the same name as this transform.
	 */
	@Override
	public IWorkTable addNewWorkTable() {
		// Creating the table, renaming it and adding the six status columns form one undo step.
		startCompoundUndoable();
		try {
			IWorkTable table = super.addNewWorkTable();

			table.setName(getName());
			addNewWorkTableColumns(table);
			return table;
		} finally {
			endCompoundUndoable();
		}
	}
	
	/**
	 * Adds the default list of columns to the given work table.
	 */
	protected void addNewWorkTableColumns(IWorkTable table) {
		startCompoundUndoable();
		try {
			// Appends to m_lstWFCColumns without clearing it, so each new work table adds six more
			// entries; updateWFCColumnList rebuilds the list from the first target. Type 0 columns
			// get length 32 and type 1 columns length 8, and the two time columns use format
			// nldatmap.
			m_lstWFCColumns.add(createColumn(table, HANDLE,32,0,""));
			m_lstWFCColumns.add(createColumn(table, MACHINE,32,0,""));
			m_lstWFCColumns.add(createColumn(table, STARTTIME,8,1,"nldatmap."));
			m_lstWFCColumns.add(createColumn(table, ENDTIME,8,1,"nldatmap."));
			m_lstWFCColumns.add(createColumn(table, STATUS,32,0,""));
			m_lstWFCColumns.add(createColumn(table, JOBRC,8,1,""));
		} finally {
			endCompoundUndoable();
		}
	}

	/**
	 * Create a new column and add it to the table
	 * 
	 */
	private IColumn createColumn(IWorkTable table, String name, int length, int type, String format) {
		IObjectFactory factory = getModel().getObjectFactory();
		IColumn column = factory.createNewColumn(table.getID());
		column.setName(name);
		// The resource key uses the name as given, e.g.
		// "WaitForCompletionTransformModel.Column.etls_status.desc.txt", so key casing must match
		// the constants.
		column.setDescription(RB.getStringResource("WaitForCompletionTransformModel.Column." + name + ".desc.txt"));
		column.setLength(length);
		column.setType(type);
		column.setFormat(format);
		table.addColumn(column);
		return column;
	}	

	/**
	 * Overridden method to return the display name for this model.
	 * 
	 * @return the display name for this model
	 */
	public String getDisplayType() {
		return RB.getStringResource("WaitForCompletionTransformModel.Name.txt");
	}

	/**
	 * Specifies whether no sources for this transform means it is
	 * incomplete. For this model, the answer is false.
	 * 
	 */
	protected boolean doesNoSourcesMeanIncomplete() {
		return false;  
	}

		/**
		 * Specifies whether no targets for this transform means it is
		 * incomplete. For the WaitForCompletion transformation,
		 * the answer is false because it is acceptable to have no targets.
		 * 
		 * @return false always
		 */
		protected boolean doesNoTargetsMeanIncomplete() {
			return false;
		}

		/**
		 * Gets the default name for this transform
		 * 
		 * @return the default name for this transform.
		 */
		protected String getDefaultName() {
			return RB.getStringResource("WaitForCompletionTransformModel.Name.txt");
		}
	    
		
    /**
     * Returns the absolute name (Classifier Map name) of this
     * WaitForCompletion transformation type.
     *
     * @return A String containing this transformation type specific
     * Classifier Map name.
     */
    public String getAbsoluteName() {
        // Returns the same name that saveToOMR writes as the classifier map role.
        return ARM_DISPLAY_NAME;
    }

		/**
		 * Gets the transformation role name for this transform
		 * 
		 * @return the transformation role name for this transform.
		 */
		protected String getTransformRole() {
			return TRANSFORMATION_ROLE;
		}

    /**
     * Returns the Class name of this WaitForCompletion transformation
     * type defined by the <b>TransformClass</b> property of the Classifier Map.
     *
     * @return The String form of the fully qualified Java class which
     * defines the behavior for this transformation.
     */
    protected String getTransformClass() {
        return TRANSFORMATION_CLASS;
    }

		/**
		 * Get the fully qualified Java class name for this transformation type,
		 * i.e. the class name used to identify this transformation type within
		 * the product.
		 * 
		 * @return the type ID for this model
		 */
		public static String getTransformTypeID() {
			return TRANSFORMATION_CLASS;
		}

    /**
	 * Adds no default template; the template is created in addDefaultSettings().
	 */
	protected void addDefaultTemplate() throws MdException, RemoteException {

	}

	/**
	 * add the new source to one of the specified ports of the transformation
	 * model and copies the attributes of its columns to the target columns
	 * with matching names.
	 * 
	 * @param port
	 *            the port to add to
	 * @param source
	 *            the data object to add to the port
	 */
	public void addDataSource(ITransformPort port, IDataObject source) {
		startCompoundUndoable();
		try {
			// The parent attaches the source first; the column copy below shares the same compound
			// undo step.
			super.addDataSource(port, source);
			
			// A non-null source is cast to IPhysicalTable, so other data objects throw
			// ClassCastException here. For every target, each column whose name matches a source
			// column takes that source column's type, length, description, format and informat.
			// With several sources, the most recently added one wins for a shared name.
			if(source != null) {
			    // get the source's columns
			    for (final IColumn sourceColumn : ((IPhysicalTable)source).getColumns()) {
					// get all the target columns with desired column name
					for(final IPhysicalTable target : getTargetTables()) {
    					IColumn matchingTarget = target.getColumnWithMatchingName(sourceColumn.getName());
    					if (matchingTarget != null) {
    						matchingTarget.setType(sourceColumn.getType());
    						matchingTarget.setLength(sourceColumn.getLength());
    						matchingTarget.setDescription(sourceColumn.getDescription());
    						matchingTarget.setFormat(sourceColumn.getFormat());
    						matchingTarget.setInformat(sourceColumn.getInformat());
    					}
                    }					
				}
			}
		} finally {
			endCompoundUndoable();
		}
	}

	/**
	 * Removes the specified source from the model
	 * 
	 * @param source
	 *            the source to delete
	 */
	public void removeDataSource(IDataObject source) {
		startCompoundUndoable();
		try {
			super.removeDataSource(source);
		} finally {
			endCompoundUndoable();
		}
	}

	/**
	 * Determines whether a new template set is valid or not.
	 * 
	 * Can only set the template to a valid template once, afterwhich it tries to append the
	 * new template ports with the existing template.
	 * 
	 * @param newTemplate the proposed new template for the model
	 * @return <code>true</code> if the setting of the template is valid
	 */
	protected boolean canSetTemplate(ITransformTemplate newTemplate) {
		/* can only set the template to a valid template once */
		return (getTemplate() == null);
	}

	/**
	 * Takes the first template being set as template and will attempt to
	 * append any ports with partner names that are not already in the template 
	 * to the existing template if a template already exists. 
	 */
	protected void templateChangedRequested(ITransformTemplate newTemplate) {
		if (newTemplate == null)
			return;
		
		ITransformTemplate oldTemplate = getTemplate();
		if (oldTemplate == null)
			return;
		
		// Only target ports are merged from a later template, matched by partner name; its source
		// ports are ignored, and ports already present are kept as they are.
		for(ITransformPort<?> p : newTemplate.getTargetPorts()) {
			if (oldTemplate.findTargetPort(p.getPartnerName()) == null) {
				oldTemplate.addTargetPort(p);
			}
		}
	}
	
	/**
	 * Indicates whether the Add Work Table popup action is withing the menu of possible actions
	 * available when right clicking the transform on the Job window.
	 * 
	 * @return true
	 */
	public boolean isAddWorkTableAvailable() {
		return true;
	}

	/**
	 * Indicates whether the Add Output popup action is within the menu of possible actions
	 * available when right clicking the transform on the Job window.
	 * 
	 * @return false
	 */
	public boolean isAddOutputAvailable() {
		return false;
	}

	/**
	 * Indicates whether the Add Input popup action is within the menu of possible actions
	 * available when right clicking the transform on the Job window.
	 * 
	 * @return true
	 */
	public boolean isAddInputAvailable() {
		return true;
	}

	/**
	 * Indicates whether the Remove Input popup action is available when an Associated Work Table (mapped output port) 
	 * is right clicked on the Job window.
	 * 
	 * @return true
	 */
	public boolean isDeleteInputAvailable() {
		return true;
	}

	/**
	 * Indicates whether the Remove Output popup action is available when an Associated Work Table (mapped output port) 
	 * is right clicked on the Job window.
	 * 
	 * @return false
	 */
	public boolean isDeleteOutputAvailable() {
		return false; 
	}
	
	/**
	 * Creates a new IPhysicalTable based on the template items associated with
	 * the port and adds it as a dataobject to the port.  It utilizes information in the
	 * port's generated table template item to create the table.  
	 * 
	 * @param port port in the transform template to base the new table off
	 */
	public void createPortGeneratedTable(ITransformPort<IPhysicalTable> port) {
	    if( port != null ) {
			IGeneratedTable<? extends IGeneratedTableColumn> table = port.getGeneratedTable();
			
			if( table != null) {
				startCompoundUndoable();
				try {
					// The new table is built from this transform's source table. A null result
					// leaves the port unchanged.
					IPhysicalTable pt = table.createNewTable(getSourceTable(), getModel(), getID());
					if (pt != null) {
					port.setObject(pt);
					}
				} finally {
					endCompoundUndoable();
				}
			}
		}
	}
	
	/**
	 * Specifies whether the transformation is complete and can be loaded and run against the server.
	 * <p>
	 * <b>Override:</b> All source tables and the target table must also be complete status tables.
	 * 
	 * @return whether the transformation is complete or not
	 */
	public boolean isComplete() {
		if (!super.isComplete())
			return false;
		
	    /* check application specific items */
	    IDataObject[] sourceTables = getDataSources();
        
        // Every non-null source and the target must pass the status-table column check; null
        // source entries are skipped. Keep this in step with getReasonsIncomplete.
        for (int i = 0; i < sourceTables.length; i++) {
            IPhysicalTable sourceTable = (IPhysicalTable)sourceTables[i];
                 
            if (sourceTable != null) {                              
                if (!StatusGeneratedTable.getInstance().isComplete(sourceTable.getColumns() )) {
                    return false;
                }
            }
        }
        
        if (getTargetTable() != null) {
	            
	            if (!StatusGeneratedTable.getInstance().isComplete(getTargetTable().getColumns())) {
	                return false;
	            }
        }
	    return true;
	}
	
	/**
	 * Returns the strings list of incomplete reasons for this transformation.
	 * 
	 * @return the string list of incompleteness reasons
	 */
	public List getReasonsIncomplete() {
		List reasons = super.getReasonsIncomplete();
		
		IDataObject[] sourceTables = getDataSources();
		// Mirrors the checks in isComplete, labelling each table's reasons with its name.
		for (int i = 0; i < sourceTables.length; i++) {
			IPhysicalTable sourceTable = (IPhysicalTable)sourceTables[i];

			if (sourceTable != null) {
			    reasons.addAll(StatusGeneratedTable.getInstance().getReasonsIncomplete(sourceTable.getColumns() ,
			            sourceTable.getName()));
			}
		}
		
		if (null != getTargetTable()) {
	        reasons.addAll(StatusGeneratedTable.getInstance().getReasonsIncomplete(getTargetTable().getColumns() ,
	                getTargetTable().getName()));
		}
		
		return reasons;
	}
	
	/**
     * Returns whether this object or any children have warnings.
	 * 
	 * @return <code>true</code> if any child or this object has warnings
	 */
	public boolean hasWarnings() {
	    if (super.hasWarnings()) {
	        return true;
	    }
	    
	    return false;
	}

	/**
	 * Return a list of warnings for this transform.
	 * 
	 * @return a list of warnings for this transform or an empty list for none
	 */
	public List getWarnings() {
		return super.getWarnings();
	}
	
    /**
	 * Returns the strings list of incomplete reasons for this transformation
	 * associated with the results the user has specified; currently always empty.
	 * 
	 * @return the string list of incompleteness reasons
	 */
	public List getReasonsWFCResultsIncomplete() {
		return new ArrayList();
	}
	
	 /**
     * Returns the WaitForCompletion flow which is used by this
     * WaitForCompletion transformation.
     *
     * @return An instance of the IWaitForCompletion interface which
     * represents the host WaitForCompletion flow object which
     * is used by this WaitForCompletion transformation.
     */
    public IWaitForCompletion getWaitForCompletion() {
        return m_wfc;
    }
    
    /**
     * Sets the IWaitForCompletion flow object used by this
     * WaitForCompletionTransformation.
     *
     * @param wfc The IWaitForCompletion object to be set as the new
     * IWaitForCompletion object for this WaitForCompletion
     * transformation.
     */
    public void setWaitForCompletion(IWaitForCompletion wfc) {
    	setWaitForCompletion(wfc, true);
    }
    
    /**
     * Sets the IWaitForCompletion flow object used by this
     * WaitForCompletionTransformation.
     *
     * @param wfc The IWaitForCompletion object to be set as the new
     * IWaitForCompletion object for this WaitForCompletion
     * transformation.
     * @param setDefaultVersion not used
     */
    private void setWaitForCompletion(IWaitForCompletion wfc, boolean setDefaultVersion) {
    	// Compares by identity; setting the same object again records no undo edit and fires no
    	// event.
    	if (m_wfc == wfc) {
    		return;
    	}

    	startCompoundUndoable();
		// The previous flow is captured before the assignment so the change event carries both the
		// new value and the old one.
		IWaitForCompletion old = m_wfc;
    	try {
    		// The undo edit is recorded before the field changes, and undo and redo go back
    		// through the public setter so WFC_FLOW_CHANGED fires again.
    		if (isUndoSupported()) undoableEditHappened(new SetWaitForCompletionUndoable(m_wfc, wfc));
    		m_wfc = wfc;
        
    		fireModelChangedEvent(WFC_FLOW_CHANGED, m_wfc, old);
    	}
    	finally {
    		endCompoundUndoable();
    	}
    }
    
	/**
	 * Specifies whether no mappings for this transform means it is incomplete.
	 * For the WaitForCompletion transformation, the answer is false because
	 * it is acceptable to have no mappings.
	 * 
	 * @return false always
	 */
	protected boolean doesNoMappingsMeanIncomplete() {
		return false;
	}
	
    /**
     * An UndoableEdit implementation used for setting the IWaitForCompletion flow used by this
     * WaitForCompletion transformation.
     *
     */
    private class SetWaitForCompletionUndoable extends AbstractUndoableEdit {
    	private IWaitForCompletion m_wfcOld;
    	private IWaitForCompletion m_wfcNew;
    	
    	/** Constructor requires the old and new flow values. */
    	public SetWaitForCompletionUndoable(IWaitForCompletion wfcOld, IWaitForCompletion wfcNew) {
    		m_wfcOld = wfcOld;
    		m_wfcNew = wfcNew;
    	}
    	
    	/**
    	 * Parent override which sets the flow to the previous flow.
    	 */
    	public void undo() {
    		super.undo();
    		setWaitForCompletion(m_wfcOld);
    	}
    	
    	/**
    	 * Parent override which sets the flow to the new flow.
    	 */
    	public void redo() {
    		super.redo();
    		setWaitForCompletion(m_wfcNew);
    	}
    }
	
	/**
     * Returns a string representation of the specified boolean value.
     * The string representation is used by the WaitForCompletion transformation
     * option prompt model.
     *
     * @param bool The boolean value to be converted to a string for the
     * prompt model.
     * @return A String representation of the specified boolean value.
     */
    protected String booleanToYesNo(boolean bool) {
        return (bool) ? "YES" : "NO";
    }
   
    /**
     * Returns a boolean representation of the specified string value.
     * The string representation is used by the WaitForCompletion transformation
     * option prompt model.
     *
     * @param YesNo The string value to be converted to a boolean.
     * @return A boolean value of the specified string.
     */
    protected boolean yesNoToBoolean(String YesNo) {
        // Only "YES" in any case is true; every other string is false, and null throws.
        return YesNo.equalsIgnoreCase("YES");
    }
    
    
  	/* (non-Javadoc)
  	 * @see com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformModel#createOptionModel()
  	 */
  	@Override
  	protected IPromptModel createOptionModel() throws IOException, ParserConfigurationException,
          SAXException, FileNotFoundException, ServerConnectionException, ServiceException, MdException {
  		// The inner option model needs this transform as its enclosing instance and owner.
  		return new cWaitForCompletionOptionModel(getModel(), this);
  	}

  	/**
  	 * The prompt model for the WaitForCompletion transformation option model.
  	 * Handles transforming the prompt facets/prompts map values to the model
  	 * and vice versa.
  	 */
  	private class cWaitForCompletionOptionModel extends AbstractMultiplePortTransformOptionModel {
  		public cWaitForCompletionOptionModel(IModel model, WaitForCompletionTransformModel owner) 
  		throws IOException, ParserConfigurationException, SAXException, FileNotFoundException,
  		ServerConnectionException, ServiceException, MdException {
  			super(model, owner);
  		}

          /**
           * Gets the prompt group from the parent XML definition and combines it with the
           * WaitForCompletion template options.
           * @see com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel#getPromptGroup()
           */
          @Override
      	protected PromptGroupInterface getPromptGroup() throws IOException, 
                  ParserConfigurationException, SAXException, FileNotFoundException {
  			
        	PromptGroupInterface grp = super.getPromptGroup();
        	//Add template options set.
        	PromptGroupInterface templateGroup = createPromptGroup(cWaitForCompletionOptionModel.class.getResource("res/Options_WaitForCompletion_Template.xml"));
        	return combinePromptGroups(templateGroup, grp);
        }

    	/**
    	 * Sets the values from the model to the prompt model, overriding the parent method to include the 
    	 * getAnyOrAll() value handling.
    	 * 
    	 * @see com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel#setValuesFromModel()
    	 */
    	@Override
    	protected void setValuesFromModel() throws RemoteException, MdException,
    	ServerConnectionException, ServiceException {
    		super.setValuesFromModel();
    		// Runs after the parent so the any-or-all prompt is set from the model once the
    		// inherited values are in place.
    		setOptionValue(PROPERTY_NAME_ANYORALL, ((WaitForCompletionTransformModel)getOwner()).getAnyOrAll());
    	}
 
  		/**
  		 * Returns an instance of a model listener to use for changes within the model.
  		 * 
  		 * @return a listener for internal model changes
  		 */
  		@Override
  		protected IModelListener createModelListener() {
  			return new cWaitForCompletionsModelListener((WaitForCompletionTransformModel)getOwner());
  		}

  		/**
  		 * Returns an instance of a prompt model listener to use for changes within the prompt model
  		 * such as this prompt model.
  		 * 
  		 * @return a listener for internal prompt model changes
  		 */
  		@Override
  		protected IPromptValueChangeListener createChangeListener() {
  			return new WaitForCompletionTransformValueChangedListener((WaitForCompletionTransformModel)getOwner(), this);
  		}

  		/**
  		 * A custom model listener to process model changed changes from this model.
  		 */
  		private class cWaitForCompletionsModelListener extends AbstractMultiplePortTransformOptionModelListener {
  			public cWaitForCompletionsModelListener(WaitForCompletionTransformModel transform) {
  				super(transform, cWaitForCompletionOptionModel.this);
  			}
  			
  			@Override
  			public void modelChanged(ModelEvent ev) {
  				// Events for other model objects are ignored; only changes to the owning transform
  				// are processed.
  				if (ev.getModelObject() != getModelObject()) return;
  				
  				super.modelChanged(ev);
  			
  				getPromptModel().setListeningForChanges(false);
  				getPromptModel().setListeningForChanges(true);
  			}
  		}

  		/**
  		 * A custom listener for prompt model changes to propagate those changes to the model.
  		 */
  		private class WaitForCompletionTransformValueChangedListener extends AbstractMultiplePortTransformOptionValueChangeListener {
  			
  			public WaitForCompletionTransformValueChangedListener(WaitForCompletionTransformModel transformModel, IPromptModel promptModel) {
  				super(transformModel, promptModel);

  			}
  			
  			/**
  			 * Overrides parent to handle the property name custom values.
  			 */
  			public void promptValueChanged(PromptValueChangeEventInterface event) {
  				// Value changes are ignored while listening is off, so values pushed from the
  				// model into the prompts do not echo back into the model.
  				if (!isListeningForChanges()) return;			
  				
  				// One compound edit holds the parent's option update and the any-or-all update, so
  				// a single undo reverts both.
  				getOwner().getModel().startCompoundUndoable();
  				try {
  					super.promptValueChanged(event);
  				
  					PromptDefinitionInterface def = event.getPromptDefinition();
  					// The prompt name must equal the OPTIONS property name, so the template XML
  					// prompt, this check, saveToOMR and loadFromOMR all rely on the same
  					// "WAITFORCOMPLETION" string.
  					if (PROPERTY_NAME_ANYORALL.equals(def.getPromptName())) {
  						Object value = m_model.getOptionValue(def.getPromptName());
  						// A null option value is replaced by an empty string, so setAnyOrAll is
  						// never handed null from the prompt model.
  						if (value == null) value = "";
  						setAnyOrAll(value.toString());
  					}
  				} finally {
  					getOwner().getModel().endCompoundUndoable();
  				}
  			}
  		}
  	}
  	
  	protected void addCommonGeneratedOptions(PromptGroupInterface promptGroup) {
		//	To populate the UpdateTargetMetaData option	    
		TextDefinition updateMetadata = new TextDefinition("UpdateTargetMetadata");
		updateMetadata.setPromptLabel(RB.getStringResource("BaseGeneratedTransformDefinition.UpdateMetadata.label.txt"), Locale.getDefault());
		updateMetadata.setPromptDescription(RB.getStringResource("BaseGeneratedTransformDefinition.UpdateMetadata.desc.txt"), Locale.getDefault());
		updateMetadata.setMinimumValueCount(1);
		// At least one value is required and free-form values are refused, so the option holds YES
		// or NO, defaulting to NO.
		updateMetadata.setAllowUserValues(false);
		List valueList = new ArrayList();
		// The stored values are the fixed strings "YES" and "NO", matching booleanToYesNo; only
		// the displayed labels come from resources.
		ValueItem yesItem = new ValueItem(RB.getStringResource("Common.Yes.txt"),"YES");
		ValueItem noItem = new ValueItem(RB.getStringResource("Common.No.txt"),"NO");
		valueList.add(yesItem);
		valueList.add(noItem);
		StaticValueProvider valueProvider = new StaticValueProvider(valueList, Locale.getDefault());
		updateMetadata.setValueProvider(valueProvider);
		updateMetadata.setDefaultValue("NO");
		// Inserted at index 0 so this option comes first in the group.
		promptGroup.addPromptDefinition(updateMetadata,0);
  	}
  	
    public String getAnyOrAll() {
    	return m_sAnyOrAll;
    }

    public void setAnyOrAll(String sAnyOrAll) {	
    	// The comparison ignores case, so changing "_ALL_" to "_all_" is treated as no change: no
    	// undo edit, no event, and the stored value keeps its old casing. sAnyOrAll must not be
    	// null, and neither may the current value, or compareToIgnoreCase throws.
    	if (m_sAnyOrAll.compareToIgnoreCase(sAnyOrAll) == 0) return;
    	
    	if (isUndoSupported()) undoableEditHappened(new SetAnyOrAllUndoable(m_sAnyOrAll, sAnyOrAll));
    	
    	m_sAnyOrAll = sAnyOrAll;
    	
    	fireModelChangedEvent(EVENT_ANYORALL_PROPERTY_CHANGED,null);
    }

    /**
     * Save the metadata information for the transform to the OMR server.
     * @param omr adapter to the OMR server to store metadata
     * @throws RemoteException thrown if communication with the OMR server causes an exception
     * @throws MdException thrown by the java metadata interface
     */
    public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
    	// Unchanged models are not written; setChanged(false) at the end relies on this so a
    	// second save does nothing until the next edit.
    	if(!isChanged()) return;
    	
        super.saveToOMR(omr);
        
        savePropertyToOMR(omr, "OPTIONS", PROPERTY_NAME_ANYORALL, PROPERTY_NAME_ANYORALL, PROPERTY_NAME_ANYORALL, getAnyOrAll(), Types.VARCHAR, 2);
            
    	ClassifierMap mdoCM = getClassifierMapObject(omr);
    	// The classifier map's role is set to CM_NAME; loadMappingsFromOMR skips feature maps
    	// carrying this same role.
    	mdoCM.setTransformRole(CM_NAME);

    	List lSourceSpecifications = mdoCM.getSourceSpecifications();
    	// The source specifications are cleared and then hold at most one entry, the flow. With no
    	// flow set, the list is saved empty.
    	lSourceSpecifications.clear();
    	IWaitForCompletion flow = getWaitForCompletion();
    	if (flow != null) {
	    	Transformation mdoFlow = (Transformation)omr.acquireOMRObject(flow);
	    	lSourceSpecifications.add(mdoFlow);
    	}
    	setChanged(false);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void clearListsBeforeLoad() {
    }
    
    /**
     * Clears the given mapping list.
     */
    public void clearMappingListAfterNewFlowSet(List mapList) {
        mapList.clear();
    }
    
    /**
     * load the metadata information for the transform from the OMR server.
     * @param omr adapter to the OMR server where to load metadata from
     * @throws RemoteException thrown if communication with the OMR server causes an exception
     * @throws MdException thrown by the java metadata interface
     */
    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
    	
        // Calls the parent's version directly because this class overrides clearListsBeforeLoad to
        // do nothing.
        super.clearListsBeforeLoad();

        TransformationStep mdoStep = (TransformationStep)omr.acquireOMRObject(this);
		List lTransformations = mdoStep.getTransformations();
		// The first transformation attached to the step is taken as this transform's classifier
		// map; an empty list leaves the current id in place.
		if (!lTransformations.isEmpty()) {
			ClassifierMap mdoCM = (ClassifierMap) lTransformations.get(0);
			setClassifierMapId(mdoCM.getFQID());
		}
    	ClassifierMap mdoCM = getClassifierMapObject(omr);
    	AssociationList lSourceSpecs = mdoCM.getSourceSpecifications();
		IWaitForCompletion flow = null;
		for (int iSource = 0; iSource < lSourceSpecs.size(); iSource++) {
			Object mdObject = lSourceSpecs.get(iSource);
			if (mdObject instanceof Transformation) {
				// Only source specifications with public type "DecisionLogic" are loaded as the
				// flow. If several match, the last one wins, and an MdException clears the flow to
				// null instead of failing the load.
				if ("DecisionLogic".equals(((Transformation)mdObject).getPublicType())) {
					try {
						flow = (IWaitForCompletion)omr.acquireObject((Root)mdObject);
						setWaitForCompletion(flow, false);
					} catch (MdException e) {
			        	// If problems getting the WaitForCompletion flow
	            		// set it to null
	            		setWaitForCompletion(null, false);
					}
				}
			}
		}

    	// Falls back to "_ALL_" when the property is absent, and runs before the parent load.
    	setAnyOrAll(loadPropertyFromOMR( omr, "OPTIONS", PROPERTY_NAME_ANYORALL, DEFAULT_ANYORALL, 2));
       
        super.loadFromOMR( omr );
        updateWFCColumnList();

        // Leaves the loaded model marked unchanged, so saveToOMR skips it until something is
        // edited.
        setChanged(false);
    }
    
    protected void updateWFCColumnList() {
    	m_lstWFCColumns.clear();
    	ITable[] tables = this.getTargetTables();
    	// Only the first target table is scanned, and names are upper-cased before lookup. With no
    	// targets the list ends up empty.
    	if(tables.length > 0) {
    		ITable table = tables[0];
    		IColumn[] columns = table.getColumns();
    		for(int i=0; i<columns.length;i++) {
    			if(m_lstWFCNames.contains(columns[i].getName().toUpperCase())) {
    				m_lstWFCColumns.add(columns[i]);
    			}
    		}
    	}
    }
    
    public int getNumberofWFCColumns() {
    	// Returns the number of expected status column names (six), not how many columns were
    	// actually found.
    	return m_lstWFCNames.size();
    }
    
    public boolean isWFCColumn(IColumn column) {
    	return (m_lstWFCColumns.contains(column));
    }
    
    /**
     * Load from the OMR all FeatureMaps related to the given ClassifierMap
     * whose transform role is not the WaitForCompletion role and create
     * IMapping objects on this transform model.
     * @param omr The OMRAdapter used to convert metadata objects into java objects
     * @param mdoCM The meta data classifier map to load the mapping footprints from
     * @throws RemoteException  thrown if an error occurs by the metadata server
     * @throws MdException thrown if an error occurs reading the metadata properties
     */
    protected void loadMappingsFromOMR(OMRAdapter omr, ClassifierMap mdoCM)  throws MdException, RemoteException {
    	
		List lFMs = mdoCM.getFeatureMaps();
		for (int iFM = 0; iFM < lFMs.size(); iFM++ ) {
			FeatureMap mdoFM = (FeatureMap)lFMs.get(iFM);
			String sTransformRole = mdoFM.getTransformRole();
			// Feature maps with the WaitForCompletion role are skipped. Dead mappings go to the
			// deleted objects list rather than the mapping list.
			if (!CM_NAME.equals(sTransformRole)) {
				IMapping mapping = createMapping(omr, mdoFM);
				if (mapping.isDead()) {
					addToDeletedObjects(mapping);
				} else {
					addMapping(mapping);
				}
			}
		}
	}

    
    @Override
    public ICodeSegment getAdditionalTransformationComment(ICodeSegment codeSegment)
            throws CodegenException, BadLibraryDefinitionException {
      
       
        codeSegment.addSourceCode(codeSegment.getCommentLine(
            RB.getStringResource("WaitForCompletionTransformModel.WaitForCompletionComment.label.txt"),
            "",
            ""));
                            
        return codeSegment;
    }  
    
    protected ICodeSegment getCodeForTransform(ICodeSegment codeSegment, boolean validateCode) 
    throws CodegenException, MdException, RemoteException, BadServerDefinitionException,
    BadLibraryDefinitionException, ServerException {  
    	//Delete the old results table
    	genTableDelete(codeSegment, Arrays.asList( 
                this.getTargetTables( )));	
    	
    	codeSegment.addCommentLine(RB.getStringResource("WaitForCompletionTransformModel.AppendRecordsFromSourceToTarget.label.txt"));
    	getGeneratedCodeForAppend(codeSegment);
       
        IServer defaultServer = codeSegment.getDefaultServer();
        
        codeSegment.genParallelMacros(defaultServer,false, getJob().isRCSetSYSCCEnabled());
 
		// Always true, so the generated call always has signoff=1.
		boolean signoff = true;

		// "." is the SAS missing value, passed as the return code for jobs whose status is
		// unknown.
		String unknownStatusSetting = ".";
    	
	    String sAnyOrAll = getAnyOrAll();

	    codeSegment.addCommentLine(RB.getStringResource("WaitForCompletionTransformModel.WaitForAnyOrAllComment.label.txt"));
		IPhysicalTable targetTable = getTargetTable();
    	// Requires a target table; with none, getTargetTable() is null and this line throws. The
    	// status table the macro polls is this transform's own target, not the sources.
    	codeSegment.addSourceCode("%let etls_statusTable = ").addSourceCode(targetTable.getFullNameQuotedAsNeeded(codeSegment)).addSourceCode("; \n");
        // The status, handle, end time, start time and return code variables are passed by their
        // constant names, so renaming a column constant changes the generated call as well as the
        // work table columns.
        codeSegment.addSourceCode("%etls_waitFor(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS);
        codeSegment.addSourceCode(", \n").indent().addSourceCode("runningStatusSetting=\"").addSourceCode(RB.getStringResource("WaitForCompletionTransformModel.Status.Running.txt"));
        codeSegment.addSourceCode("\", handleVariable=").addSourceCode(HANDLE).addSourceCode(", \n");
        codeSegment.addSourceCode("completeStatusSetting=\"").addSourceCode(RB.getStringResource("WaitForCompletionTransformModel.Status.Finished.txt"));
        codeSegment.addSourceCode("\", endTimeVariable=").addSourceCode(ENDTIME).addSourceCode(", \n");
        // The stored any-or-all value is written verbatim as the waitType argument, so whatever
        // the prompt or the loaded metadata holds ends up in the generated macro call.
        codeSegment.addSourceCode("startTimeVariable=").addSourceCode(STARTTIME).addSourceCode(", waitType=").addSourceCode(sAnyOrAll);
        codeSegment.addSourceCode(", signoff=").addSourceCode(signoff ? "1" : "0").addSourceCode(", \n");
        codeSegment.addSourceCode("returnCodeVariable=").addSourceCode(JOBRC).addSourceCode(", \n");
        codeSegment.addSourceCode("statusUnknownReturnCode=").addSourceCode(unknownStatusSetting);
        codeSegment.addSourceCode("); \n\n").unIndent();
			
  		return codeSegment;	
    }
    /**
     * Returns the ordinary mapping (i.e. not auto matched column) for the supplied target column.
     * 
     * @param target the column to search for
     * @return IMapping object or null if a mapping could not be found for the column.
     */
    public IWaitForCompletionMapping getOrdinaryMappingsForTargetColumn(IWaitForCompletionColumn target) {            
        int iMapping;
        List lMappings = getMappingsList();
        
        for (iMapping = 0; iMapping < lMappings.size(); iMapping++){
        	IWaitForCompletionMapping mapping = (IWaitForCompletionMapping)lMappings.get(iMapping);
            /* If the target column for this mapping object matches the
             * target column parameter and this is not an auto matched
             * mapping then return this mapping otherwise continue looking.  */
            if (mapping.isOrdinary() && mapping.containsInTargets(target)) {
            	return mapping;
            }
        }
    
        return null;
    }
    
    public int getSourceWaitForCompletionTableCount() {
        return getSourceWaitForCompletionTables().length;
    }
    
    public IWaitForCompletionTable[] getSourceWaitForCompletionTables() {
        List<IWaitForCompletionTable> lst = new ArrayList<IWaitForCompletionTable>();
        return lst.toArray(new IWaitForCompletionTable[lst.size()]);
    }
    
    /**
     * Returns only the first source table.
     * 
     * @return the first source table, or null if there is none
     */
    public IWaitForCompletionTable getSourceWaitForCompletionTable() {
        // Returns null when there are no source tables.
        return (getSourceWaitForCompletionTableCount() > 0) ? getSourceWaitForCompletionTables()[0] : null;
    }
        
    protected void addSourceTable(int portIndex, IDataObject table) {
        super.addSourceTable(portIndex, table);
        
        getSourceWaitForCompletionTable();
    }
	
	/**
	 * Does nothing; targets are not removed from this transformation
	 * through this method.
	 * 
	 * @param target the table to remove as a target
	 */
	public void removeDataTarget(IDataObject target) {
    }
	
    /**
     * Removes the indicated table as one of the target objects for the
     * transformation. This also removes the table from the target columns
     * of the existing mappings. A work table is also added to the deleted
     * objects list so that it will be deleted when the job is run.
     * 
     * @param target the table to remove as a target
     */
    private void removeDataTargetImpl(IDataObject target) {
        if ((target.containsInProducerTransforms(this)) && !isTargetAttachedToMultipleOutputPorts(target)) {

            target.removeProducerTransform(this);
            target.removeNotifyListener(this);

            if (!getModel().isUndoing()){        
                // remove any mapping with target column for table
                removeTargetTableFromMappings((ITable)target);
            }

            if (target instanceof IWorkTable ) {
                addToDeletedObjects(target);
            }
        }
    }
	
	/**
     * Determines if the given target (ie. WaitForComplete Results) table's port is
     * already associated with another given output port.
     * 
     * @param target
     *            table object being tested
     * @return boolean <code>true</code> if the table is already attached
     *         on more than one output port, and <code>false</code>
     *         otherwise
     */
    private boolean isTargetAttachedToMultipleOutputPorts(IDataObject target) {
        if (target == null) {
            return false;
        }
        
        int iCount = 0;
        if (m_targetTable == target) {
            iCount++;
        }
         
        return iCount > 1;
    }
	
	 /**
     * Does nothing; targets are not added to this transformation
     * through this method.
     * 
     * @param target the object to be added
     */
    public void addDataTarget(int iTarget, IDataObject target) {
    }

    /**
     * Adds the indicated table as the target object for the <i>output</i> by
     * this transform. This object is considered to be produced by this
     * transform. This method also notifies the target table that it is being
     * added as an output to this table so it will remain listening to this
     * object.
     * 
     * @param target the object to be added
     */
    private void addDataTargetImpl(IDataObject target) {
        if(!target.containsInProducerTransforms(this)) {
            // Add to the producer transform list and notify model
            target.addProducerTransform(this);
            target.addNotifyListener(this);

            if (target instanceof IWorkTable) {
                removeFromDeletedObjects(target);
                     
                updateTargetLibrary( (IWorkTable)target );
            }
        }
    }

	/**
	 * Returns the code for append results to the target table.
	 * 
	 * @param codeSegment the generated code wrapper which builds up the code string
	 * @return the code segment with this transform's generated code appened.
	 * @throws CodegenException indicates that a problem occurred during code generation
	 * @throws MdException Error retrieve data from metadata object.
	 * @throws BadServerDefinitionException  indicates that the server definition trying to be connected with was not valid
	 * @throws ServerException thrown if the server was not found
	 */
	protected ICodeSegment getGeneratedCodeForAppend(ICodeSegment codeSegment) 
	throws CodegenException, MdException, RemoteException, BadServerDefinitionException,
	BadLibraryDefinitionException, ServerException  {
		// Requires at least one data target; with none the array index throws. Only the first
		// target receives the appended rows.
		IPhysicalTable targetTable =(IPhysicalTable) (this.getDataTargets()[0]);
		List datasetNames = new ArrayList();
		
		IDataObject[] sourceTables = getDataSources();
		for (int i = 0; i < sourceTables.length; i++) {			
			IPhysicalTable sourceTable = (IPhysicalTable)sourceTables[i];		
			ITransformTableOptions sourceTableOptions = getTableOptionObject(sourceTable, true);
							
			String sourceTableName = sourceTable.getFullNameQuotedAsNeeded(codeSegment);
			String workTableName = "work." + codeSegment.getUniqueWorkTableName();
			// check that the source table exists
			codeSegment.genTableExist(sourceTableName,"dbxrc");
			sourceTable.getDBMSType().genCodeConditionCheck(codeSegment, "DIS_CTABLEDOESNOTEXIST", this, sourceTable);
			
			boolean mappingNeeded = false;


			if (mappingNeeded) {
				//use a work table
				getOrdinaryMappingCode(codeSegment, sourceTable, targetTable, workTableName, 
						sourceTableName, sourceTableOptions.getTableOptions(codeSegment.getCurrentServer()), null, true, true, true, null, null, false, null, null, null);
				datasetNames.add(workTableName);
			} else {
				if (sourceTableOptions.getTableOptions(codeSegment.getCurrentServer()).length()==0) {
					datasetNames.add(sourceTableName);
				}
				else {
					StringBuffer fullSourceTableName = new StringBuffer();
					fullSourceTableName.append(sourceTableName);
					// Table options are appended wrapped in parentheses, e.g. a source named
					// lib.src with options obs=10 is read as lib.src(obs=10).
					fullSourceTableName.append(sourceTableOptions.getTableOptions(true, codeSegment.getCurrentServer()));//wrap options with parens
					datasetNames.add(fullSourceTableName.toString());
				}
			}
		}
		
		String targetTableName = targetTable.getFullNameQuotedAsNeeded(codeSegment);
		codeSegment.addSourceCode("data ").addSourceCode(targetTableName);
		
		ITransformTableOptions targetOptions = getTableOptionObject(targetTable, false);
		if (targetOptions.getTableOptions(codeSegment.getCurrentServer()).length()>0) {
			codeSegment.indent().addSourceCode(targetOptions.getTableOptions(true, codeSegment.getCurrentServer())).addSourceCode(" \n").unIndent();//wrap options with parens
		}

		boolean createView = targetTable.isView();
		if (createView) {
		    // For a view target the statement reads "data name / view=name;", naming the same
		    // table twice.
		    codeSegment.addSourceCode(" / view=").addSourceCode(targetTableName); 
		}
		
		codeSegment.addSourceCode(";\n").indent().addSourceCode("set ");
		
		// All sources go into one SET statement, one per line, so their rows are stacked into the
		// target in source order.
		for (int i=0;i<datasetNames.size();i++) {
			if (i>0) {
				codeSegment.addSourceCode("\n    ");
			}
			codeSegment.addSourceCode((String)datasetNames.get(i));		
		}		
		codeSegment.addSourceCode(";\n");

		List targetTableColumns = Arrays.asList(targetTable.getColumns());
		String targetKeepList = codeSegment.makeColumnList(targetTableColumns, " ", codeSegment.isQuoting()) ;
		// The KEEP statement limits the output to the target's columns; with no target columns it
		// is omitted and every source column is kept.
		if (targetKeepList.length()>0)
			codeSegment.addSourceCode("keep ").addSourceCode(targetKeepList).addSourceCode("; \n");
			   
		codeSegment.unIndent().addSourceCode("run;\n\n");
		// The job return code is set from &syserr right after the step, so a failed append is
		// recorded before the wait call.
		codeSegment.genRCSetCall("&syserr");
		
		return codeSegment;
	}
    /**
     * An UndoableEdit implementation used for setting the property "WAITFORCOMPLETION" - wait for completion type - "any" or "all".
     *
     */
    private class SetAnyOrAllUndoable extends AbstractUndoableEdit {
    	private String m_oldAnyOrAll;
    	private String m_newAnyOrAll;

    	public SetAnyOrAllUndoable(String oldAnyOrAll, String newAnyOrAll) {
    		m_oldAnyOrAll = oldAnyOrAll;
    		m_newAnyOrAll = newAnyOrAll;
    	}
    
    	public void undo() {
    		super.undo();
    		// Undo goes through the setter so listeners get the change event. Because the setter
    		// ignores case, undoing a change that only altered casing does nothing.
    		setAnyOrAll(m_oldAnyOrAll);
    	}
    	
    	public void redo() {
    		super.redo();
    		setAnyOrAll(m_newAnyOrAll);
    	}
    }
      	
}
