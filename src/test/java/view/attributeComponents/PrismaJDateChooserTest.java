/*
 * Builds a DATE ComponentAttribute with mask dd/MM/yyyy, wraps it in an EDIT
 * DetailComponentAttribute, and checks that PrismaJDateChooser converts between its text and a
 * Date through that mask, both ways. The same test also checks that the chooser reports the
 * attribute's name, data type and component type.
 */
package view.attributeComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.text.SimpleDateFormat;

import model.ComponentAttribute;
import model.DetailComponentAttribute;

import org.junit.Test;

public class PrismaJDateChooserTest {

	@Test
	public void aTypedDateIsReadBackWithTheAttributesMask() throws Exception {
		ComponentAttribute data = new ComponentAttribute(1L, 2L, "DT_ENTREGA", "PEDIDO", DataTypeEnum.DATE, null, null, false, null, "dd/MM/yyyy", null, null, false, null, null);
		PrismaJDateChooser chooser = new PrismaJDateChooser(new DetailComponentAttribute(100, null, ComponentType.EDIT, "Entrega", null, 1, false, null, false, data));
		chooser.setText("25/12/2024");
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("25/12/2024"), chooser.getValue());
		assertEquals("DT_ENTREGA|DATE|EDIT", chooser.getAttributeName() + "|" + chooser.getType() + "|" + chooser.getComponentType());
		chooser.setValue(new SimpleDateFormat("dd/MM/yyyy").parse("01/02/2025"));
		assertEquals("01/02/2025", chooser.getText());
		// 31/02 does not exist, so the value is null instead of a date rolled over into March.
		chooser.setText("31/02/2025");
		assertNull(chooser.getValue());
		chooser.setValue(null);
		assertNull(chooser.getValue());
	}
}
