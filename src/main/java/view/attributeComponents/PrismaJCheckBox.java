/*
 * Swing check box bound to one VisibleAttribute, which supplies its name, data type and component
 * type; its value is the selection state passed through the attribute's tratarTipo. setValue
 * raises setandoValor while it runs, so listeners can call isSetandoValores to tell changes made
 * by code from clicks.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import javax.swing.JCheckBox;

import model.VisibleAttribute;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaJCheckBox extends JCheckBox implements PrismaDetailAttribute
{
   private VisibleAttribute componentAttribute;

   /**
    * True only while setValue runs; this is what isSetandoValores reports.
    */
   private boolean setandoValor = false;

   public PrismaJCheckBox(VisibleAttribute componentAttribute)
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
      return (this.componentAttribute.tratarTipo(this.isSelected()));
   }

   @Override
   public void setValue(Object valor)
   {
      this.setandoValor = true;
      if (valor != null) {
         // valor must be a Boolean here; a null value takes the else branch and unchecks the box.
         this.setSelected((Boolean) valor);
      } else {
         this.setSelected(false);
      }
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
}
