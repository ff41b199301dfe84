/*
 * Formatted text field whose formatter follows the bound attribute's type: date-like types get a
 * date formatter built from the attribute's mask, and all other types get a DecimalFormat number
 * formatter. The constructor that takes an attribute builds the formatter at once. setValue hands
 * the value to Swing under the setandoValor flag and catches formatter errors by clearing the
 * field, and getValue reads empty values as null.
 */
package view.attributeComponents;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import model.VisibleAttribute;

import prismautils.PrismaUtils;

import view.viewInterface.PrismaDetailAttribute;

public class PrismaJFormattedTextField extends JFormattedTextField implements PrismaDetailAttribute
{
   private VisibleAttribute detailComponentAttribute;
   
   private static final String LETRAS = "A;B;C;D;E;F;G;H;I;J;K;L;M;N;O;P;Q;R;S;T;U;V;X;W;Y;Z";
   
   private static final String NUMEROS = "0;1;2;3;4;5;6;7;8;9";
   
   /**
    * Each build sets only one of sdf and df; the other keeps its earlier value, which is null on a
    * new field.
    */
   private SimpleDateFormat sdf;
   
   private DecimalFormat df;
   
   private boolean setandoValor = false;
 
   public PrismaJFormattedTextField(VisibleAttribute detailComponentAttribute)
   {
      this.detailComponentAttribute = detailComponentAttribute;
      
      this.buildPrismaJFormattedTextField(detailComponentAttribute.getMask());
   }
   
   public void buildPrismaJFormattedTextField(String mascara)
   {
      DefaultFormatterFactory defaultFormatterFactory = null;
      if(this.isDateType()) {
         this.sdf = new SimpleDateFormat(mascara);
         DateFormatter dateFormatter = new DateFormatter(this.sdf);
         // Typing replaces characters in place, and keystrokes that would break the date pattern
         // are refused. Every valid keystroke commits, as for numbers.
         dateFormatter.setOverwriteMode(true);
         dateFormatter.setAllowsInvalid(false);
         dateFormatter.setCommitsOnValidEdit(true);
         defaultFormatterFactory = new DefaultFormatterFactory(dateFormatter);
      }else{
         this.df = new DecimalFormat(mascara);
         // Numbers use the DecimalFormat pattern from the mask and also commit on every valid
         // edit, so getValue sees typed digits before focus leaves the field.
         NumberFormatter numberFormatter = new NumberFormatter(this.df);
         numberFormatter.setCommitsOnValidEdit(true);
         defaultFormatterFactory = new DefaultFormatterFactory(numberFormatter);
      }
      this.setFormatterFactory(defaultFormatterFactory);
   }
   
   private boolean isDateType()
   {
      // A missing attribute counts as a date field, so a field made with the no-argument
      // constructor and then built gets a date formatter.
      if(this.detailComponentAttribute == null){
         return true;
      }
      
      // INTERVAL is grouped with the date types, so its mask is read as a date pattern.
      return this.detailComponentAttribute.getAttributeType().equals(DataTypeEnum.DATE) || 
              this.detailComponentAttribute.getAttributeType().equals(DataTypeEnum.TIMESTAMP) ||
              this.detailComponentAttribute.getAttributeType().equals(DataTypeEnum.TIMESTAMP_WITHOUT_TIME_ZONE) ||
              this.detailComponentAttribute.getAttributeType().equals(DataTypeEnum.INTERVAL);
   }

   public DecimalFormat getDf()
   {
      return df;
   }
   
   public PrismaJFormattedTextField()
   {
   }
   
   private PrismaJFormattedTextField(Object value)
   {
      super(value);
   }

   private PrismaJFormattedTextField(Format format)
   {
      super(format);
   }

   private PrismaJFormattedTextField(AbstractFormatter formatter)
   {
      super(formatter);
   }

   private PrismaJFormattedTextField(AbstractFormatterFactory factory)
   {
      super(factory);
   }

   private PrismaJFormattedTextField(AbstractFormatterFactory factory, Object currentValue)
   {
      super(factory, currentValue);
   }

   @Override
   public String getAttributeName()
   {
      return this.detailComponentAttribute.getAttributeName();
   }

   @Override
   public DataTypeEnum getType()
   {
      // A field made without an attribute has no type.
      return this.detailComponentAttribute == null ? null : this.detailComponentAttribute.getAttributeType();
   }

   @Override
   public ComponentType getComponentType()
   {
      return this.detailComponentAttribute.getComponentType();
   }

   @Override
   public VisibleAttribute getDetailComponentAttribute()
   {
      return detailComponentAttribute;
   }

   public SimpleDateFormat getSdf()
   {
      return sdf;
   }

   @Override
   public Object getValue()
   {
      // A null value, or one whose text is empty, reads as null.
      if(super.getValue() == null || super.getValue().toString().equalsIgnoreCase("")){
         return null;
      }
      
      // A numeric field with blank text reads as null even if a number was committed earlier; this
      // check is skipped while setValue runs.
      if(DataTypeEnum.isNumeric(this.getType()) && this.getText().trim().equalsIgnoreCase("") && !this.setandoValor){
         return null;
      }
      
      return super.getValue();
   }

   @Override
   public void setValue(Object valor)
   {
      this.setandoValor = true;
      try {
         // A value the formatter cannot take is reported through PrismaUtils.tratarException, and
         // the field is cleared so the error does not reach the caller.
         super.setValue(valor);
      } catch (Exception ex) {
         PrismaUtils.tratarException(ex, true);
         super.setValue(null);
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
