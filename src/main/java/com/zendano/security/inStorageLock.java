/*
 * Serialisable value recording a client, a document and a status byte. The static factories fix
 * the status, and equals matches loosely, so a lock built from a document ID alone finds a lock
 * that also names a client.
 */
package com.zendano.security;

import java.io.Serializable;

public class inStorageLock implements Serializable {
	/**
	 * -1 marks an unset ID; in equals, IDs of opposite sign count as matching when the other field
	 * is equal.
	 */
	private long clientId = -1;
	private long documentID = -1;

	public static  final byte STTSREADONLY = 1;
	public static  final byte STTSUNREACHABLE =2;
	public static final byte STTSNORMAL = 0;
	
	private byte lockType = STTSNORMAL;
	public inStorageLock(long clientID, long documentId, byte lockType) {
		super();
		setClientID(clientID);
		setDocumentID(documentId);
		setLockType(lockType);
	}

	/**
	 * Leaves clientId at -1 and lockType at STTSNORMAL, giving a document-only probe for equals.
	 */
	public inStorageLock(long pDocumentID) {
		super();
		setDocumentID(pDocumentID);
	}
	public long getClientID() {
		return clientId;
	}

	public void setClientID(long clientID) {
		this.clientId = clientID;
	}

	public long getDocumentID() {
		return documentID;
	}

	public void setDocumentID(long documentID) {
		this.documentID = documentID;
	}
	public void setLockType(byte type)
	{
		lockType = type;
	}
	public byte getLockType()
	{
		return lockType;
	}
	public static inStorageLock getLock(long ClientID, long DocumentId,byte lockType)
	{
		return new inStorageLock(ClientID, DocumentId, lockType);
	}
	public  static inStorageLock getUnreachableLock(long ClientId , long  DocId)
	{
		return new inStorageLock(ClientId , DocId ,STTSUNREACHABLE);
	}
	public  static inStorageLock getReadOnlyLock(long ClientId , long  DocId)
	{
		return new inStorageLock(ClientId , DocId ,STTSREADONLY);
	}
	public boolean equals(Object StorageLock) {
		try {
			
		inStorageLock tmpLock = (inStorageLock) StorageLock;
		// The third clause is covered by the first two, and lockType is never compared. Example:
		// inStorageLock(7) against getReadOnlyLock(42, 7) gives -1 * 42 < 0, and both documents
		// are 7, so the result is true.
		boolean tmp = 
			  ( 
					  
			(
				(
				( tmpLock.clientId == this.clientId		)		
				||		( tmpLock.clientId * this.clientId < 0	)
				)
				&&		(tmpLock.documentID == this.documentID
				)
			)
				
				|| ( 
				tmpLock.clientId == this.clientId
				&& 
					( tmpLock.documentID * this.documentID < 0
					|| tmpLock.documentID == this.documentID
					) 
			 )
			
			
			 || 
			
			 ( 
				tmpLock.clientId == this.clientId
				&&		tmpLock.documentID == this.documentID
				)
				
				) 
				 ;
		return tmp;
		}
		catch (ClassCastException e) {
			return false;
		}
	}
	public String toString()
	{
		return this.documentID + " locked as " + this.lockType + " for " + this.clientId  ;
	}
}
