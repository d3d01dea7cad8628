package com.zendano.utilities;

/**
 * This class contains the types of the repository nodes.
 * 
 */
public class NodeTypes
{

	/**
	 * Codes run from 1, from library down to folder.
	 */
	public static final int LibraryNode  = 1;
	public static final int CabinetNode  = 2;
	public static final int FolderNode   = 3;

  public NodeTypes()
  {
  }
}
