/*
 * Mirrors a tree of nodes as nested folders under a root, and has the client convert each node's
 * documents into HTML files there. The constructor stores its paths and creates the root along
 * with any missing parents. publishNode then walks the tree depth-first. For each node it makes
 * one folder inside its parent's folder, converts that node's documents into it, and recurses into
 * each child. Because a parent's folder exists before its children are visited, each child folder
 * needs only a single-level mkdir.
 */
package com.zendano.html;

import com.zendano.inclient.inClient;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inNode;
import com.zendano.server.DataBaseIsDisconnectedException;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

public class Publisher
{
	inClient client;
	String destFolder;
	String tmpFolder;
	String imagesFolder;
	
	private Publisher(){}
	/**
	 * Throws IOException if the root folder is missing and can't be created.
	 */
	public Publisher(inClient client, String destFolder,
			          String imagesFolder, String tmpFolder)
	                         		throws IOException
	{
		this.client = client;
		this.destFolder = destFolder;
		this.tmpFolder = tmpFolder;
		this.imagesFolder = imagesFolder;
		initDestFolder(destFolder);
	}
	
	/**
	 * Public entry point; publishes the node starting from the root folder given to the
	 * constructor.
	 */
	public void publishNode(inNode node) throws IOException, SQLException, RemoteException, DataBaseIsDisconnectedException, Exception	
	{
		publishNode(node, destFolder);
	}
	 
	void publishNode(inNode node, String destFolder)
	                                    throws IOException,
	                                    SQLException,
	                                    RemoteException,
	                                    DataBaseIsDisconnectedException,
	                                    Exception
    {
		
		String nodeName = node.getName();
		// Paths are joined with "/". With a root of out and a node named reports, the folder is
		// out/reports, and a document named summary is written to out/reports/summary.html.
		String nodeFolderName = destFolder + "/" + nodeName;
		initNodeFolder(nodeFolderName);
		Vector<inDocument> documents = node.getDocuments();
		for (int i = 0 ; i < documents.size(); i++)
		{
			inDocument document = documents.elementAt(i);
			String filePath = nodeFolderName + "/" + document.getname() + ".html";
			client.convertDocToHtml(document, filePath, imagesFolder, tmpFolder);
		}
		Vector<inNode> children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			inNode chileNode = children.elementAt(i);
			publishNode(chileNode, nodeFolderName);
		}
			
	}
	
	private void initDestFolder(String destFolder)throws IOException
	{
		initFolder(destFolder, true);
	}

	private void initNodeFolder(String destFolder)
	                                   throws IOException
	{
		initFolder(destFolder, false);
	}
	
	/**
	 * manyDirs selects mkdirs, which also creates missing parents. Otherwise mkdir is used, and it
	 * fails unless the parent already exists.
	 */
	private void initFolder(String destFolder, boolean manyDirs) throws IOException
	{
		File destFile = new File(destFolder);
		if (!destFile.exists())
		{
			boolean created = false;
			if (manyDirs)
			{
				created = destFile.mkdirs();
			}
			else
			{
				created = destFile.mkdir();
			}
			// Throws only when creation fails; a folder that already exists is reused without
			// error.
			if (!created)
			{
				throw new IOException("Destination folder can not be created");
			}
		}
	}
	
	
	
}
