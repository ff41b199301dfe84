/*
 * Swing combo box of DadoCB items, each an id with a description that is shown as its text, bound
 * to a VisibleAttribute whose domain options fill it when it is built. adicionarItens reloads the
 * list from maps keyed "ID" and "DS" and keeps the earlier selection by id through
 * setSelectedDadoCB. getValue turns the selected id into a Long, while setValue selects an item by
 * the id's text. Loading and setValue both raise setandoValor, so listeners can check
 * isSetandoValores and skip changes the code made itself.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;

import model.VisibleAttribute;

import prismautils.PrismaUtils;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaJComboBox extends JComboBox<PrismaJComboBox.DadoCB> implements PrismaDetailAttribute
{
   private VisibleAttribute detailComponentAttribute;

   private boolean setandoValor = false;

   public PrismaJComboBox(VisibleAttribute detailComponentAttribute)
   {
      this.detailComponentAttribute = detailComponentAttribute;
      try {
         // Without domain options the box stays empty; an error while loading goes to
         // PrismaUtils.tratarException instead of reaching the caller.
         if (detailComponentAttribute.getOpcoesDominio() != null) {
            this.adicionarItens(detailComponentAttribute.getOpcoesDominio());
         }
      } catch (Exception ex) {
         PrismaUtils.tratarException(ex, true);
      }
   }

   /**
    * Builds a box from item maps alone with no attribute, as does the no-argument constructor, so
    * the attribute getters have nothing to read.
    */
   public PrismaJComboBox(ArrayList<HashMap> itens)
   {
      try {
         this.adicionarItens(itens);
      } catch (Exception ex) {
         PrismaUtils.tratarException(ex, true);
      }
   }

   public PrismaJComboBox()
   {
   }

   public void adicionarItens(ArrayList<HashMap> itens)
   {
      // Kept set across removeAllItems and the re-adding, so selection events fired during the
      // reload count as programmatic; cleared even when an item fails.
      this.setandoValor = true;
      try {
         DadoCB dado = null;
         if (this.getItemCount() > 0) {
            if (this.getSelectedItem() != null) {
               // The selected item's id and description are copied before the list is cleared, so
               // the id can be matched among the new items.
               dado = (DadoCB) this.getSelectedItem();
               dado = new DadoCB(dado.getId(), dado.getDescription());
            }
         }
         this.removeAllItems();

         for (HashMap reg : itens) {
            // Items are added in list order; a null "DS" throws before the rest are added, and the
            // finally block still clears the flag.
            this.addItem(new DadoCB(reg.get("ID"), reg.get("DS").toString()));
         }

         if (dado != null) {
            this.setSelectedDadoCB(dado);
         } else {
            // With no earlier selection the box is left with nothing selected, although adding to
            // an empty box selects the first item.
            this.setSelectedIndex(-1);
         }
      } finally {
         this.setandoValor = false;
      }
   }

   public void setSelectedDadoCB(DadoCB dado)
   {
      boolean achou = false;
      for (int i = 0; i < this.getItemCount(); i++) {
         // Ids compare by text, ignoring case, so a Long 7 matches the String "7", and a null id
         // matches a null id. Every item is checked, and the last match stays selected.
         if (String.valueOf(this.getItemAt(i).getId()).equalsIgnoreCase(String.valueOf(dado.getId()))) {
            this.setSelectedItem(this.getItemAt(i));
            achou = true;
         }
      }

      if (!achou) {
         this.setSelectedIndex(-1);
      }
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
      if (this.getSelectedItem() == null) {
         return null;
      }

      // Example: an id of Long 7 or String "7" both give 7L; id text that is not a whole number
      // throws NumberFormatException.
      if (((PrismaJComboBox.DadoCB) this.getSelectedItem()).getId() != null) {
         return Long.valueOf(((PrismaJComboBox.DadoCB) this.getSelectedItem()).getId().toString());
      }

      return null;
   }

   /**
    * Returns the id as stored, without the Long conversion; it expects an item to be selected.
    */
   public Object getValueAsObject()
   {
      return ((PrismaJComboBox.DadoCB) this.getSelectedItem()).getId();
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
      if (valor == null) {
         this.setSelectedIndex(-1);
      } else {
         for (int i = 0; i < this.getItemCount(); i++) {
            // Unlike setSelectedDadoCB, items with null ids are skipped, and a value matching no
            // item leaves the current selection as it was. Example: valor 7 selects the item whose
            // id text is "7".
            if (this.getItemAt(i).getId() != null && valor.toString().equalsIgnoreCase(this.getItemAt(i).getId().toString())) {
               this.setSelectedItem(this.getItemAt(i));
            }
         }
      }
      this.setandoValor = false;
   }

   @Override
   public boolean isSetandoValores()
   {
      return this.setandoValor;
   }

   public class DadoCB
   {
      private Object id;

      private String description;

      public DadoCB(Object id, String description)
      {
         this.id = id;
         this.description = description;
      }

      public Object getId()
      {
         return id;
      }

      public void setId(Object id)
      {
         this.id = id;
      }

      public String getDescription()
      {
         return description;
      }

      public void setDescription(String description)
      {
         this.description = description;
      }

      @Override
      public String toString()
      {
         return description;
      }
   }
}
