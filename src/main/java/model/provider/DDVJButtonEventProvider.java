/*
 * Single-method callback whose onClick implementations supply a button's action.
 */
package model.provider;

public interface DDVJButtonEventProvider {
	
	public void onClick();

}
