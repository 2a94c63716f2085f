package com.ralnoro.etl.models.job.transforms.edmflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;

import org.junit.Test;

public class EDMFlowTransformModelTest
{
	private IModel m_model = new BaseModel();

	private EDMFlowTransformModel newTransform() throws Exception
	{
		EDMFlowTransformModel edm = new EDMFlowTransformModel(m_model.createIDForNewObject(null), m_model);
		edm.addDefaultSettings();
		return edm;
	}

	@Test
	public void defaultSettingsGiveOneSourcePortAndNoTarget() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		assertEquals(1, edm.getSourcePorts().size());
		ITransformPort<?> port = edm.getSourcePorts().get(0);
		assertEquals("SOURCE_TABLE", port.getPartnerName());
		assertEquals("INPUTTABLE", port.getName());
		assertFalse(port.isOptional());
		assertEquals(0, edm.getTargetPorts().size());
		assertEquals(RB.getStringResource("EDMFlowTransformModel.Name.txt"), edm.getName());
	}
}
