/*
 * Receives IxteniaHeader's left-icon and right-text clicks; its header adapter field is static, so
 * every implementer shares it.
 */
package com.ixtenia.limoanywherenew.customviews;

public interface IxteniaHeaderActions {
	
	public IxteniaHeaderAdapter header = new IxteniaHeaderAdapter();

	public void leftIconClicked();
	
	public void rightTextClicked();
}
