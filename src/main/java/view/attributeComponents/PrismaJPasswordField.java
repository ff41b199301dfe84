/*
 * Password field bound to a VisibleAttribute that keeps the stored value apart from what the user
 * types. setValue keeps the stored value in valorSenha and clears the visible text. getValue
 * prefers newly typed text, passed through PasswordAES when the attribute asks for AES and then
 * through tratarTipo, and otherwise falls back to the stored value read as bytes.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;
import enums.Encryptions;

import java.awt.event.ItemListener;

import javax.swing.JPasswordField;

import model.VisibleAttribute;

import prismautils.PasswordAES;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaJPasswordField extends JPasswordField implements PrismaDetailAttribute
{
   private VisibleAttribute componentAttribute;

   private boolean setandoValor = false;

   /**
    * Value last given to setValue, never shown in the field; getValue expects it to be a byte
    * array.
    */
   private Object valorSenha;
   
   public PrismaJPasswordField(VisibleAttribute componentAttribute)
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
      // Typed text takes precedence over the stored value, so an untouched field hands back what
      // setValue stored.
      if(this.getText() != null && !this.getText().equalsIgnoreCase("")){
         if(this.componentAttribute.getEncryption() != null && this.componentAttribute.getEncryption().equals(Encryptions.AES)){
            PasswordAES passwordAES = new PasswordAES(this.getText());
            return(this.componentAttribute.tratarTipo(passwordAES.getPass()));
         }
         return(this.componentAttribute.tratarTipo(this.getText()));
      }
      
      if(this.valorSenha == null){
         return null;
      }
      
      // The stored value is cast to byte[] and decoded with the platform's default charset,
      // without going through tratarTipo.
      return(new String((byte[])this.valorSenha));
   }

   @Override
   public void setValue(Object valor)
   {
      this.setandoValor = true;
      if (valor == null) {
         this.valorSenha = null;
      } else {
         this.valorSenha = valor;
      }
      // Clearing the text makes getValue return the stored value until the user types.
      this.setText(null);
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
