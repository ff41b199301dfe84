/*
 * Plain text field for a date attribute that formats and parses with a strict SimpleDateFormat
 * built from the attribute's mask. setValue writes a Date as text under the setandoValor flag, and
 * getValue parses the current text back into a Date, giving null when the text cannot be parsed.
 * Item listeners are not supported.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

import model.VisibleAttribute;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaJDateChooser extends JTextField implements PrismaDetailAttribute
{
   private VisibleAttribute detailComponentAttribute;
   
   /**
    * Shared by setValue and getValue, so text written by one is read back by the other under the
    * same pattern; setFormatter replaces it.
    */
   private SimpleDateFormat sdf;

   private boolean setandoValor = false;

   public PrismaJDateChooser(VisibleAttribute detailComponentAttribute)
   {
      this.detailComponentAttribute = detailComponentAttribute;
      
      this.setFormatter(detailComponentAttribute.getMask());
   }
   
   public void setFormatter(String mascara)
   {
      this.sdf = new SimpleDateFormat(mascara);
      // Strict parsing rejects fields out of range: day 31 in February fails instead of rolling
      // over into the next month.
      this.sdf.setLenient(false);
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
      // Blank or unparsable text gives no date.
      try {
         return this.sdf.parse(this.getText());
      } catch (ParseException ex) {
         return null;
      }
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
      // valor must be a java.util.Date; null clears the text.
      this.setText(valor == null ? null : this.sdf.format((Date) valor));
      this.setandoValor = false;
   }

   @Override
   public void addItemListener(ItemListener itemListener)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public boolean isSetandoValores()
   {
      return this.setandoValor;
   }
   
}
