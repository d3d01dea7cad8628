/*
 * Five string constants labelling document page states; the class holds values only, with no
 * methods.
 */
package com.zendano.utilities;

/**
 * 
 * This class holds document pages status
 * 
 */
public abstract class PagesStatus
{

	public static final String PageNew = "NEW_PAGE";
	public static final String PageChanged = "PAGE_CHANGED";
	public static final String PageAnnotated = "PAGE_ANNOTATETD";
	public static final String PageReorderd = "PAGE_REORDERD";
	public static final String PageDeleted = "PAGE_DELETED";

}
