/*
 * Multi-line text area bound to a VisibleAttribute that returns its text without conversion.
 * setValue writes a value's toString under the setandoValor flag, and getValue reads blank or
 * whitespace-only text as null. Item listeners are not supported.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.event.ItemListener;

import javax.swing.JTextArea;

import model.VisibleAttribute;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaTextArea extends JTextArea implements PrismaDetailAttribute
{
   private VisibleAttribute detailComponentAttribute;
   
   public final static int TEXT_AREA_DEFAULT_HIGHT = 250;
   
   private boolean setandoValor = false;

   public PrismaTextArea(VisibleAttribute detailComponentAttribute)
   {
      this.detailComponentAttribute = detailComponentAttribute;
   }

   @Override
   public String getAttributeName()
   {
      return this.detailComponentAttribute.getAttributeName();
   }

   @Override
   public DataTypeEnum getType()
   {
      return this.detailComponentAttribute.getAttributeType();
   }

   @Override
   public ComponentType getComponentType()
   {
      return this.detailComponentAttribute.getComponentType();
   }

   @Override
   public Object getValue()
   {
      // Example: text made only of spaces and line breaks gives null, while " a " is returned with
      // its spaces kept.
      if ((this.getText() != null) && (this.getText().trim().equalsIgnoreCase(""))) {
         return null;
      }

      return getText();
   }

   @Override
   public VisibleAttribute getDetailComponentAttribute()
   {
      return detailComponentAttribute;
   }

   @Override 
   public void setValue(Object valor)
   {
      this.setandoValor = true;
      if(valor == null){
         this.setText(null);
      }else{
         // Any object is shown through toString, so the number 5 becomes "5" and getValue later
         // returns the String "5".
         this.setText(valor.toString());
      }
      this.setandoValor = false;
   }
   
   @Override
   public boolean isSetandoValores()
   {
      return this.setandoValor;
   }

   @Override
   public void addItemListener(ItemListener itemListener)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

}
