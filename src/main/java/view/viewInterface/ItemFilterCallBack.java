/*
 * Callback through which an ItemFilterJP is handed back for removal.
 */
package view.viewInterface;

import view.ItemFilterJP;

public interface ItemFilterCallBack {
	public void removeItemFilterJP(ItemFilterJP remover);
}
