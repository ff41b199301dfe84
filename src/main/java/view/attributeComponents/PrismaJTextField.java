/*
 * Single-line text field bound to a VisibleAttribute. setValue shows a value's toString under the
 * setandoValor flag, and getValue hands the current text to the attribute's tratarTipo to convert
 * it to the attribute's type. Item listeners are not supported.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.event.ItemListener;

import javax.swing.JTextField;

import model.VisibleAttribute;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaJTextField extends JTextField implements PrismaDetailAttribute
{
   private VisibleAttribute componentAttribute;
   
   private boolean setandoValor = false;

   public PrismaJTextField(VisibleAttribute componentAttribute)
   {
      this.componentAttribute = componentAttribute;
   }

   @Override
   public String getAttributeName()
   {
      return this.componentAttribute.getAttributeName();
   }

   @Override
   public DataTypeEnum getType()
   {
      return this.componentAttribute.getAttributeType();
   }

   @Override
   public ComponentType getComponentType()
   {
      return this.componentAttribute.getComponentType();
   }

   @Override
   public Object getValue()
   {
      // Blank text is passed to tratarTipo as it stands; this class does no empty-to-null handling
      // of its own.
      return(this.componentAttribute.tratarTipo(this.getText()));
   }

   @Override
   public void setValue(Object valor)
   {
      this.setandoValor = true;
      if (valor == null) {
         this.setText(null);
      } else {
         this.setText(valor.toString());
      }
      // Moves the caret to the start, so a value longer than the field shows its beginning rather
      // than its end.
      this.setCaretPosition(0);
      this.setandoValor = false;
   }

   @Override
   public boolean isSetandoValores()
   {
      return this.setandoValor;
   }

   @Override
   public VisibleAttribute getDetailComponentAttribute()
   {
      return componentAttribute;
   }

   @Override
   public void addItemListener(ItemListener itemListener)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   
}
