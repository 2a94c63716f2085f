/*
 * Checks the wait-for-completion transform across its uses. By default it has two required
 * status-table inputs and one work table of six status columns. The tests cover attaching and
 * detaching inputs, undo of compound steps, recognising status columns whatever their case, and
 * completeness. They also cover the generated code, which appends the inputs and calls a wait
 * macro, saving and loading with a flow, and the wait-type prompt. Each transform is built on the
 * shared model through newTransform, and STATUS_COLUMNS gives the six columns every input table
 * carries.
 */
package com.ralnoro.etl.models.job.transforms.waitforcompletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.ralnoro.etl.models.job.transforms.UndoAssert.assertUndoable;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.data.edmflow.impl.BaseEDMFlow;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel;
import com.ralnoro.etl.models.job.impl.BaseCodeSegment;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.impl.BaseTransformTableOptions;
import com.ralnoro.etl.models.other.impl.BaseServer;
import com.ralnoro.etl.models.job.transforms.TestTables;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;

import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.metadata.remote.MdRepository;
import com.ralnoro.metadata.remote.Transformation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.undo.CannotUndoException;

import org.junit.Test;

public class WaitForCompletionTransformModelTest
{
	private IModel m_model = new BaseModel();

	private WaitForCompletionTransformModel newTransform() throws Exception
	{
		WaitForCompletionTransformModel wfc = new WaitForCompletionTransformModel(m_model.createIDForNewObject(null), m_model);
		wfc.addDefaultSettings();
		return wfc;
	}

	/**
	 * Three entries have no type, so TestTables makes them numeric with length 8; etls_status is
	 * 64 long here, longer than the default target's 32.
	 */
	static final String[] STATUS_COLUMNS = {"etls_handleName:0:32", "etls_machineId:0:32", "etls_status:0:64", "etls_startTime", "etls_endTime", "etls_jobRC"};

	@Test
	public void defaultSettingsGiveTwoSourcesAndAStatusWorkTable() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		assertEquals(2, wfc.getSourcePorts().size());
		for (ITransformPort<?> port : wfc.getSourcePorts())
		{
			assertFalse(port.isOptional());
			assertEquals(2, port.getMinimum());
		}
		assertEquals(1, wfc.getTargetPorts().size());
		ITransformPort<?> target = wfc.getTargetPorts().get(0);
		assertFalse(target.isOptional());
		assertEquals(1, target.getMaximum());

		// The work table is named after the transform, and its column order differs from
		// STATUS_COLUMNS: the start and end times come before status.
		IPhysicalTable table = (IPhysicalTable)target.getObject();
		assertEquals(wfc.getName(), table.getName());
		// The two time columns carry the nldatmap. format, and the other four have an empty
		// format.
		String[][] expected = {{"etls_handleName", "0", "32", ""}, {"etls_machineId", "0", "32", ""}, {"etls_startTime", "1", "8", "nldatmap."},
				{"etls_endTime", "1", "8", "nldatmap."}, {"etls_status", "0", "32", ""}, {"etls_jobRC", "1", "8", ""}};
		IColumn[] columns = table.getColumns();
		assertEquals(expected.length, columns.length);
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i][0], columns[i].getName());
			assertEquals(Integer.parseInt(expected[i][1]), columns[i].getType());
			assertEquals(Integer.parseInt(expected[i][2]), columns[i].getLength());
			assertEquals(expected[i][3], columns[i].getFormat());
			assertEquals(RB.getStringResource("WaitForCompletionTransformModel.Column." + expected[i][0] + ".desc.txt"), columns[i].getDescription());
		}
		// The formats prompt is hidden for this transform but is still listed among its prompts.
		assertTrue(wfc.getOptionModel().getPromptDefinitionValue("GENERATEFORMATSINFORMATS").isHidden());
	}

	@Test
	public void inputsAreAttachedAndDetached() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		// A port made by createNewPort is optional and has no upper limit, unlike the two default
		// ports.
		ITransformPort port = wfc.createNewPort(m_model, wfc.getID(), null);
		wfc.addPort(true, port);
		assertEquals(3, wfc.getSourcePorts().size());
		assertTrue(port.isOptional());
		assertEquals(Integer.MAX_VALUE, port.getMaximum());

		IPhysicalTable status = TestTables.table(m_model, "STATUS3", STATUS_COLUMNS);
		status.getColumns()[2].setDescription("Job state");
		// Attaching copies the longer length 64 and the description onto the target's matching
		// column.
		wfc.addDataSource(port, status);
		assertSame(status, port.getObject());
		IColumn target = wfc.getTargetTable().getColumnWithMatchingName("etls_status");
		assertEquals(64, target.getLength());
		assertEquals("Job state", target.getDescription());

		wfc.removeDataSource(status);
		assertNull(port.getObject());
		// Null empties the port and leaves the target as it is.
		wfc.addDataSource(port, status);
		wfc.addDataSource(port, null);
		assertNull(port.getObject());
		assertEquals(64, target.getLength());
	}

	@Test
	public void eachCompoundStepIsUndoneAsOne() throws Exception
	{
		final WaitForCompletionTransformModel wfc = newTransform();
		final IPhysicalTable status = TestTables.table(m_model, "STATUS_A", STATUS_COLUMNS);
		status.getColumns()[2].setDescription("Job state");
		assertUndoable(m_model, wfc, () -> wfc.addDataSource(wfc.getSourcePorts().get(0), status));
		assertUndoable(m_model, wfc, () -> wfc.removeDataSource(status));
		((ITransformPort<IPhysicalTable>)wfc.getTargetPorts().get(0)).setObject(null);
		// The target port was emptied before this step, so addNewWorkTable has an empty port to
		// fill.
		assertUndoable(m_model, wfc, () -> wfc.addNewWorkTable());
	}

	@Test
	public void statusColumnsAreKnownWhateverTheirCase() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		IColumn[] columns = wfc.getTargetTable().getColumns();
		// Index 4 is etls_status in the default order; after it is renamed to upper case and the
		// known-column list is refreshed, it still counts as a status column.
		columns[4].setName("ETLS_STATUS");
		wfc.updateWFCColumnList();
		for (IColumn column : columns)
		{
			assertTrue(wfc.isWFCColumn(column));
		}
		// A column with the same name in another table does not count, so the check looks at the
		// column itself, not only its name.
		assertFalse(wfc.isWFCColumn(TestTables.table(m_model, "T", "etls_status").getColumns()[0]));
	}

	@Test
	public void completenessNeedsTheStatusColumnsOnEverySource() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		// There are two reasons, one for each empty required port, and the first names port 1.
		assertEquals(2, wfc.getReasonsIncomplete().size());
		assertEquals(MessageFormat.format(com.ralnoro.etl.models.job.impl.RB.getStringResource("AbstractMultiplePortTransformModel.ReasonIncomplete.RequiredSourcePortEmpty.txt"), "1"), wfc.getReasonsIncomplete().get(0));
		// Upper-case column names still satisfy the completeness check.
		wfc.addDataSource(wfc.getSourcePorts().get(0), TestTables.table(m_model, "STATUS_A", "ETLS_HANDLENAME", "ETLS_MACHINEID", "ETLS_STATUS", "ETLS_STARTTIME", "ETLS_ENDTIME", "ETLS_JOBRC"));
		IPhysicalTable b = TestTables.table(m_model, "STATUS_B", STATUS_COLUMNS);
		wfc.addDataSource(wfc.getSourcePorts().get(1), b);
		assertTrue(wfc.isComplete());
		assertTrue(wfc.getReasonsIncomplete().isEmpty());

		// Index 5 is etls_jobRC; removing it from an attached input leaves a single reason that
		// names the table and the column.
		b.removeColumn(b.getColumns()[5]);
		assertFalse(wfc.isComplete());
		assertEquals(Arrays.asList(MessageFormat.format(RB.getStringResource("StatusGeneratedTable.ColumnMissing.txt"), "STATUS_B", "etls_jobRC")), wfc.getReasonsIncomplete());
	}

	@Test
	public void codeAppendsTheSourcesAndWaits() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		wfc.setJob(new BaseJob());
		IPhysicalTable a = TestTables.table(m_model, "STATUS_A", STATUS_COLUMNS);
		IPhysicalTable b = TestTables.table(m_model, "STATUS_B", STATUS_COLUMNS);
		wfc.addDataSource(wfc.getSourcePorts().get(0), a);
		wfc.addDataSource(wfc.getSourcePorts().get(1), b);
		((BaseTransformTableOptions)wfc.getTableOptionObject(b, true)).setTableOptions("obs=10");
		// An optional input port left empty
		wfc.addPort(true, wfc.createNewPort(m_model, wfc.getID(), null));
		BaseCodeSegment cs = new BaseCodeSegment(new BaseServer("SASApp"));
		wfc.getCode(cs, false);
		String text = cs.toString();

		// Expected order: delete the work table, check that each input exists, append the inputs
		// keeping six columns with obs=10 on b, set the return code, then define and call the wait
		// macro with waitType _ALL_ and signoff 1.
		String[] parts = {"proc datasets lib=work", "delete 'Wait For Completion'n;", "%let dbxrc = %eval(%sysfunc(exist(SRCLIB.STATUS_A))", "%if &dbxrc = 0 %then",
				"exist(SRCLIB.STATUS_B)", "%if &dbxrc = 0 %then", "data work.'Wait For Completion'n;", "set SRCLIB.STATUS_A", "SRCLIB.STATUS_B(obs=10);",
				"keep etls_handleName etls_machineId etls_startTime etls_endTime etls_status etls_jobRC;", "run;", "%rcSet(&syserr);", "%macro etls_waitFor(",
				"%let etls_statusTable = work.'Wait For Completion'n;", "%etls_waitFor(statusTable=&etls_statusTable", "waitType=_ALL_, signoff=1"};
		int at = 0;
		for (String part : parts)
		{
			// Unlike assertInOrder, the search goes on from the start of the last match, not from
			// its end.
			at = text.indexOf(part, at);
			assertTrue("missing in order: " + part + "\n" + text, at >= 0);
		}
		// The macro takes exactly the parameters the call passes.
		Matcher definition = Pattern.compile("%macro etls_waitFor\\(([^;]*)\\);").matcher(text);
		Matcher call = Pattern.compile("%etls_waitFor\\(([^;]*)\\);").matcher(text);
		assertTrue(definition.find() && call.find());
		// Comparing the two sets of names catches a parameter that the call passes but the
		// definition lacks, or the reverse.
		assertEquals(names(definition.group(1)), names(call.group(1)));
	}

	private static Set<String> names(String parameters)
	{
		Set<String> names = new TreeSet<String>();
		// Quoted strings are removed first, so an equals sign inside a quoted value is not taken
		// for a parameter; for example, a=1, b="x=y" gives {a, b}.
		Matcher m = Pattern.compile("(\\w+)\\s*=").matcher(parameters.replaceAll("\"[^\"]*\"", ""));
		while (m.find())
		{
			names.add(m.group(1));
		}
		return names;
	}

	private String code(WaitForCompletionTransformModel wfc) throws Exception
	{
		wfc.setJob(new BaseJob());
		BaseCodeSegment cs = new BaseCodeSegment(new BaseServer("SASApp"));
		wfc.getCode(cs, false);
		return cs.toString();
	}

	@Test
	public void theFlowIsSetUndoablySavedAndLoaded() throws Exception
	{
		MdRepository repository = new MdRepository();
		OMRAdapter omr = new OMRAdapter(m_model, repository);
		// A bare flow object that has only its public type is enough to acquire a BaseEDMFlow to
		// wait on.
		Transformation mdoFlow = new Transformation(repository, "FLOW9");
		mdoFlow.setPublicType("DecisionLogic");
		BaseEDMFlow flow = (BaseEDMFlow)omr.acquireObject(mdoFlow);

		WaitForCompletionTransformModel wfc = newTransform();
		wfc.addDataSource(wfc.getSourcePorts().get(0), TestTables.table(m_model, "STATUS_A", STATUS_COLUMNS));
		wfc.addDataSource(wfc.getSourcePorts().get(1), TestTables.table(m_model, "STATUS_B", STATUS_COLUMNS));
		final List<String> events = new ArrayList<String>();
		wfc.addNotifyListener(new IModelListener()
		{
			public void modelChanged(ModelEvent ev)
			{
				events.add(ev.getType());
			}
		});
		wfc.setWaitForCompletion(flow);
		// Setting the flow fires exactly one event, of the flow-changed type.
		assertEquals(Arrays.asList(WaitForCompletionTransformModel.WFC_FLOW_CHANGED), events);
		m_model.undo();
		assertNull(wfc.getWaitForCompletion());
		m_model.redo();
		assertSame(flow, wfc.getWaitForCompletion());
		wfc.setAnyOrAll("_ANY_");
		wfc.setOption("UpdateTargetMetadata", "YES");
		// The status column is renamed to upper case before saving, so the loaded transform must
		// still recognise it.
		wfc.getTargetTable().getColumns()[4].setName("ETLS_STATUS");
		// A mapping with no target loads dead, and the next save deletes it.
		BaseMapping dead = new BaseMapping(m_model.createIDForNewObject(null), m_model);
		wfc.addMapping(dead);

		wfc.saveToOMR(omr);
		IModel model2 = new BaseModel();
		OMRAdapter omr2 = new OMRAdapter(model2, repository);
		WaitForCompletionTransformModel loaded = (WaitForCompletionTransformModel)omr2.acquireObject(repository.getObject(wfc.getID()));
		try
		{
			// CannotUndoException from the fresh model's undo is swallowed, and the checks below
			// do not depend on whether an undo happened.
			model2.undo();
		}
		catch (CannotUndoException e)
		{
		}
		assertEquals("YES", loaded.getOptionModel().getOptionValue("UpdateTargetMetadata"));
		for (IColumn column : loaded.getTargetTable().getColumns())
		{
			assertTrue(loaded.isWFCColumn(column));
		}
		// The loaded transform counts as changed until the save that removes the dead mapping.
		assertTrue(loaded.isChanged());
		loaded.saveToOMR(omr2);
		assertNull(repository.getObject(dead.getID()));
		assertFalse(loaded.isChanged());
		// An edit to a column of the target table marks the transform as changed again.
		loaded.getTargetTable().getColumns()[0].setLength(64);
		assertTrue(loaded.isChanged());
		assertEquals(wfc.getName(), loaded.getName());
		assertEquals("FLOW9", loaded.getWaitForCompletion().getID());
		assertEquals("_ANY_", loaded.getAnyOrAll());
		// Only the two default ports come back, with their tables in their original order.
		assertEquals(2, loaded.getSourcePorts().size());
		assertEquals("STATUS_B", ((IPhysicalTable)loaded.getSourcePorts().get(1).getObject()).getName());
		assertEquals(6, loaded.getTargetTable().getColumns().length);
		assertEquals(code(wfc), code(loaded));
	}

	private static void assertRefused(AbstractMultiplePortTransformOptionModel prompts, String name, String value)
	{
		try
		{
			prompts.setOptionValue(name, value);
			// fail throws AssertionError, which the catch below does not take, so a value that is
			// accepted fails the test.
			fail(value + " taken");
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	@Test
	public void theWaitTypePromptSetsAnyOrAll() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		AbstractMultiplePortTransformOptionModel prompts = (AbstractMultiplePortTransformOptionModel)wfc.getOptionModel();
		// The prompt's default, _ALL_, matches the transform's default wait type.
		assertEquals("_ALL_", prompts.getOptionValue("WAITFORCOMPLETION"));
		final List<String> events = new ArrayList<String>();
		wfc.addNotifyListener(new IModelListener()
		{
			public void modelChanged(ModelEvent ev)
			{
				events.add(ev.getType());
			}
		});
		// Setting the prompt sets the transform and fires the any-or-all event; one undo then
		// returns both sides to _ALL_.
		prompts.setOptionValue("WAITFORCOMPLETION", "_ANY_");
		assertEquals("_ANY_", wfc.getAnyOrAll());
		assertTrue(events.contains(WaitForCompletionTransformModel.EVENT_ANYORALL_PROPERTY_CHANGED));
		m_model.undo();
		assertEquals("_ALL_", wfc.getAnyOrAll());
		assertEquals("_ALL_", prompts.getOptionValue("WAITFORCOMPLETION"));

		wfc.setAnyOrAll("_ANY_");
		assertEquals("_ANY_", prompts.getOptionValue("WAITFORCOMPLETION"));
		// A value that is not a wait type, _SOME_ here, must be refused with
		// IllegalArgumentException.
		assertRefused(prompts, "WAITFORCOMPLETION", "_SOME_");
	}

	@Test
	public void updateTargetMetadataIsTheFirstCommonPrompt() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		AbstractMultiplePortTransformOptionModel prompts = (AbstractMultiplePortTransformOptionModel)wfc.getOptionModel();
		List<String> names = new ArrayList<String>();
		for (Object pdv : prompts.getPromptDefinitionValues())
		{
			names.add(((IPromptDefinitionValue)pdv).getPromptDefinition().getPromptName());
		}
		// The wait-type prompt comes first, then UpdateTargetMetadata, then the formats prompt,
		// and there are exactly these three.
		assertEquals(Arrays.asList("WAITFORCOMPLETION", "UpdateTargetMetadata", "GENERATEFORMATSINFORMATS"), names);
		assertEquals("NO", prompts.getOptionValue("UpdateTargetMetadata"));
		prompts.setOptionValue("UpdateTargetMetadata", "YES");
		assertEquals("YES", wfc.getOption("UpdateTargetMetadata"));
	}
}
