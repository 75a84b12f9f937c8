package com.app.calendar;

/**
 * Represents actions that may cause the collection content to change.
 * 
 */
public enum ChangeAction
{
	/**
	 * Listeners dispatch diff results in this same order.
	 */
	ActionAdded, ActionRemoved, ActionChanged
}
