package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

import model.VisibleAttribute;

import view.viewInterface.PrismaDetailAttribute;

/**
 * Text field bound to a VisibleAttribute; the constructor hands the attribute's mask to
 * setFormatter.
 */
public class PrismaJDateChooser extends JTextField implements PrismaDetailAttribute
{
   private VisibleAttribute detailComponentAttribute;
   
   private SimpleDateFormat sdf;

   /**
    * The attribute must not be null, since its mask is read during construction.
    */
   public PrismaJDateChooser(VisibleAttribute detailComponentAttribute)
   {
      this.detailComponentAttribute = detailComponentAttribute;
      
      this.setFormatter(detailComponentAttribute.getMask());
   }
   
   public void setFormatter(String mascara)
   {
   }

   @Override
   public String getAttributeName()
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public DataTypeEnum getType()
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public ComponentType getComponentType()
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public Object getValue()
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public VisibleAttribute getDetailComponentAttribute()
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void setValue(Object valor)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void addItemListener(ItemListener itemListener)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public boolean isSetandoValores()
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   
}
