package com.zendano.dbactions;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inPage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.CLOB;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each public method takes its own pooled connection from
 * getConnection() and closes it before returning. Statements are prepared on the raw Oracle
 * connection so that REF CURSOR results can be registered as out parameters.
 */
public class OracleDBManager extends DBManager{

	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());
	
	
	/**
	 * Lists the documents returned by sp_getDeletedDocuments for userId. Every document is built
	 * with role 2 and the true flag. A document counts as deleted when its isdeleted column is
	 * greater than 0.
	 */
	@Override
	public Vector getDeletedDocuments2(int userId) throws SQLException {

		Vector v = new Vector();

		ResultSet res = null; 
		OracleCallableStatement call = null; 
		CacheConnection conn = null;

		try {
			conn = getConnection();
			OracleConnection oracleCon        = conn.getRawOracleConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getDeletedDocuments(?)}");
			call.registerOutParameter(1,  OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = ((ResultSet)call.getObject(1));

			while (res.next()) { 

				long document_id = res.getLong("document_id"); 
				String description = res.getString("description"); 
				int doctype_id = res.getInt("doctype_id"); 
				int creator_id = res.getInt("creator_id"); 

				String create_date = res.getString("create_date"); 
				// Modification dates are formatted as day-month-year with seconds, for example
				// "05-03-2024 14:07:09". The create date is passed through as the database string.
				String modification_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format( res.getTimestamp("modificationdate" ) );

				int parent_id = res.getInt("parent_id"); 
				boolean isdeleted = res.getInt("isdeleted")>0; 
				String document_name = res.getString("document_name"); 


				int pages = 0; 
				try {pages = res.getInt("pages"); }catch (NullPointerException npe) {} 
				String ttl = res.getString("ttl"); 
				int ttlAction_id = 0; 
				try {ttlAction_id = res.getInt("ttlaction"); }catch (NullPointerException npe){}
				int role = 2;
				String doctype_name =  res.getString("doctype_name"); 
				long size = res.getLong("docsize"); 

				inDocument doc = new inDocument(document_id, parent_id, 
						new inDocumentType(doctype_id,doctype_name, false), 0, pages, document_name, description, creator_id, create_date, modification_date , isdeleted, true, role, ttl, ttlAction_id, size);
				v.add(doc);
			}
			return v;
		}
		catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}
		finally{
			try{if (res != null) {res.close();	  } }  catch (Exception e) {}
			try{if (call != null) {call.close();  } }  catch (Exception e) {}
			try{if (conn != null) {conn.close();  } }  catch (Exception e) {}
		}   	
	}

	/**
	 * Stores one chunk through sp_uploadChunck2. The statement is closed here, but conn belongs to
	 * the caller and stays open for the next chunk.
	 */
	private void uploadChunk(CacheConnection conn, long storageID, int typeId, long offset, byte[] data)
			throws SQLException {
		CallableStatement call = null ;
		fLogger.entering(this.getClass().getName(), "uploadChunk", storageID);

		try{
			call=conn.prepareCall("{call sp_uploadChunck2(?,?,?,?)}");
			call.setLong(1, storageID);
			call.setInt(2, typeId);
			call.setLong(3,offset);
			call.setBytes(4, data);
			fLogger.info("sp_uploadChunck2");
			call.execute();
			fLogger.info("sp_uploadChunck2");
		}
		catch(SQLException ex){
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally{
			try{if (call != null) {call.close();call = null;} }
			catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "uploadChunk");
	}


	/**
	 * Reads fileName in ChunkSize pieces and stores each one with uploadChunk at its byte offset.
	 * With ChunkSize 4096 a 10000-byte file goes up as 4096, 4096 and 1808 bytes at offsets 0,
	 * 4096 and 8192. An empty file uploads no chunk. The caller owns conn, so the chunks run in
	 * the caller's transaction.
	 */
	private void uploadFileToDB(CacheConnection conn, long storageID, int typeId, String fileName, int ChunkSize)
			throws SQLException, java.io.IOException{

		fLogger.entering(this.getClass().getName(), "uploadFileToDB", fileName);

		InputStream storage = new FileInputStream(fileName); 
		byte[] data =  new byte[ChunkSize];
		int i=0;
		new inInteger();
		// Upload the file chunk by chunk; the last chunk is trimmed to the bytes read
		while(storage.available()>0){
			fLogger.finest("new chunk");
			int len = ChunkSize;
			// A short read replaces data with a trimmed copy, so uploadChunk gets only the bytes
			// actually read and never stale bytes from the previous chunk.
			if((len = storage.read(data))<ChunkSize){
				byte[] tmp = new byte[len];
				System.arraycopy(data, 0, tmp, 0, len);
				data = tmp;					
			}
			long offset = i*ChunkSize;
			fLogger.info("call uploadChunk");
			uploadChunk(conn, storageID,typeId, offset, data);
			fLogger.info("end call uploadChunk");
			i++;
		}//end while

		storage.close();
		storage = null;
		fLogger.exiting(this.getClass().getName(), "uploadFileToDB");
	}



	@Override
	public boolean pageHasThumb(long pagestorageID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "pageHasThumb", pagestorageID);

		ResultSet                                      res = null; 
		OracleCallableStatement                        call = null;
		CacheConnection	                                     conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon        = conn.getRawOracleConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := SP_PAGEHASTHUMB(?)}");
			call.registerOutParameter(1,  OracleTypes.INTEGER);
			call.setLong(2, pagestorageID);

			call.execute();

			if((call.getInt(1))!=1) return false;
		} 
		catch( SQLException e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try{if (res != null) {res.close();  } } catch (Exception e) {}
			try{if (call != null) {call.close();  } } catch (Exception e) {}
			try{if (conn != null) {conn.close(); } } catch (Exception e) {}
		}
		return true;
	}


	/**
	 * Returns true only when SP_PAGEHASANN yields exactly 1. Any other value gives false.
	 */
	@Override
	public boolean pageHasAnn(long pagestorageID) throws SQLException {

		ResultSet                                      res = null; 
		OracleCallableStatement                        call = null;
		CacheConnection                                     conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon        = conn.getRawOracleConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := SP_PAGEHASANN(?)}");
			call.registerOutParameter(1,  OracleTypes.INTEGER);
			call.setLong(2, pagestorageID);

			call.execute();

			if((call.getInt(1))!=1) return false;
		} 
		catch( SQLException e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try{if (res != null) {res.close();  } } catch (Exception e) {}
			try{if (call != null) {call.close();  } } catch (Exception e) {}
			try{if (conn != null) {conn.close(); } } catch (Exception e) {}
		}
		return true;
	}

	/**
	 * Reads the page rows from the SP_GETDOCUMENTPAGES cursor in cursor order.
	 */
	@Override
	public Vector<inPage> getDocumentPages(long docId, long versionId, String userhost, String serverMachine, int userID, String params) throws SQLException { 

		Vector<inPage> v = new Vector<inPage>();

		OracleResultSet res = null;
		OracleCallableStatement call    = null;
		CacheConnection     conn      = null;

		try {
			conn = getConnection();
			OracleConnection oracleCon        = conn.getRawOracleConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{ call ? := SP_GETDOCUMENTPAGES(?,?,?,?,?,?) }");
			call.registerOutParameter(1, OracleTypes.CURSOR);

			call.setLong(2, docId);
			call.setLong(3, versionId);

			call.setString(4, userhost);
			call.setString(5, serverMachine);
			call.setInt(6, userID);
			call.setString(7, params);

			call.execute();

			res = (OracleResultSet)call.getObject(1);

			while(res.next())
			{
				long page_id                = res.getLong("page_id");
				long page_storage_id        = res.getLong("page_storage_id");
				String name                    = res.getString("page_original_filename");

				// Obtiene campo description
				String description = "";
				// A NULL page_description leaves the description as "" rather than null.
				CLOB lob2  = res.getCLOB("page_description");

				if (lob2 != null) {

					lob2.open(CLOB.MODE_READONLY);  

					Reader reader = lob2.getCharacterStream();
					char[] cbuf = new char[(int)lob2.getLength()];        

					reader.read(cbuf);
					description = new String(cbuf);

					reader.close();
					lob2.close();
				}

				long page_size = res.getLong("page_size");
				String sExt  = res.getString("page_extension");
				int page_order                     = res.getInt("page_order");

				inPage page = new inPage();
				page.setId(page_id);
				page.setStorageId(page_storage_id);
				page.setName(name);
				page.setDescription(description);
				page.setSize(page_size);
				page.setExtension(sExt);
				page.setOrder(page_order);
				// The virtual name is the page order as text, so order 3 gives "3".
				page.setVirtualName(page_order+"");

				v.add(page);
			}

			return v;

		}
		catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} 
		catch (IOException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
		}
		catch (Exception ex) {
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
		}
		finally {
			try{
				if(res!=null)
				{
					res.close();
					res=null;
				}
				if(call!=null)
				{
					call.close();
					call=null;
				}
				if(conn!=null)
				{
					conn.close();
					conn=null;
				}
			}
			catch(Exception ex){
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		return v;
	}



	/**
	 * Stages every touched page as a row in tempPages under clientId. It then calls
	 * SP_SETDOCUMENTPAGES, which returns the new version id, and commits everything on the one
	 * connection. Pages with none of the new, changed, annotated, reordered or deleted flags are
	 * skipped entirely.
	 */
	@Override
	public void setDocumentPages(long docId, boolean saveToDB, long clientId, String clientName, Vector<inPage> pages, String sSourcePath, String sTargetPath,int ChunkSize
			, String userhost, String serverMachine, int clientID, String params) throws SQLException, IOException {
		fLogger.entering(this.getClass().getName(), "setDocumentPages", docId);

		CacheConnection conn = null;
		OracleCallableStatement call    = null;
		String sPages = "";

		long versionId = 0;

		try {
			//Borramos los posibles datos de la tabla temporal
			conn = getConnection();
			// This clears leftover staging rows for this client. It runs before autocommit is
			// switched off, so it is not part of the transaction that follows.
			call = (OracleCallableStatement) conn.getRawOracleConnection().prepareCall("delete from tempPages where clientid='"+clientId+"'");
			fLogger.info("call delete from tempPages");
			call.execute();
			fLogger.info("end delete from tempPages");
			call.close();
			call = null;

			//Deshabilitamos el AutoCommit
			conn.setAutoCommit(false);

			//Creamos la cadena de paginas nuevas o modificadas
			fLogger.info("Loop into pages");
			PreparedStatement s = conn.getRawOracleConnection().prepareStatement(
					"insert into tempPages values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			for (int i=0;i<pages.size();i++)
			{
				// This stays 0 for rows that are only reordered or deleted. That 0 is what gets
				// written to column 13 for them.
				int pagestorageID = 0;
				// Si las paginas son nuevas, modificadas o tienen anotaciones y no han sido borradas, las subimos a la DB
				if ((pages.get(i).isPageNew() || pages.get(i).isPageChanged() || pages.get(i).isPageAnnotated()) && !pages.get(i).isPageDeleted())
				{     

					fLogger.info("page must be processed");					
					fLogger.info("create page storage");
					call = (OracleCallableStatement) conn.getRawOracleConnection().prepareCall("{ call ? := sp_createPageStorage() }");
					call.registerOutParameter(1,  OracleTypes.INTEGER);					
					fLogger.info("call sp_createPageStorage");
					call.execute();
					fLogger.info("end sp_createPageStorage");

					pagestorageID = call.getInt(1);
					call.close();
					call = null;

					// Local files follow the pattern clientId_docId_order. For example, clientId
					// 7, docId 42, order 3 and extension tif give "7_42_3.tif".
					String sPageSourcePath = sSourcePath + clientId + "_" + docId + "_" + pages.get(i).getOrder();

					//Subimos la pagina a DB por trozos
					if (saveToDB)
					{
						fLogger.info("upload page to DB");
						// Storage type ids are 1 for the page, 2 for the .thb thumbnail and 3 for
						// the .ann annotations. The page file is uploaded only when saveToDB is
						// set. The thumbnail and annotations are uploaded whenever they exist.
						uploadFileToDB(conn, pagestorageID, 1, sPageSourcePath+"."+pages.get(i).getExtension(),ChunkSize);
						File pageFile = new File(sPageSourcePath+"."+pages.get(i).getExtension());
						fLogger.info("delete after upload page to DB");
						while (pageFile.delete()==false)
						{
						}
						fLogger.info("end upload page to DB");
					}

					//Subimos el thumbnail a la DB y borramos el thumbnail despues de subido
					fLogger.info("upload page thumb to DB");
					File thumbFile = new File(sPageSourcePath+".thb");
					if (thumbFile.exists())
					{
						uploadFileToDB(conn, pagestorageID, 2, sPageSourcePath+".thb",ChunkSize);

						fLogger.info("delete page thumb after upload");
						while (thumbFile.delete()==false)
						{
						}
						fLogger.info("end delete page thumb after upload");
					}

					//SubirANotationes
					fLogger.info("upload page annotations");
					File annFile = new File(sPageSourcePath+".ann");
					if (annFile.exists())
					{
						uploadFileToDB(conn, pagestorageID, 3, sPageSourcePath+".ann",ChunkSize);
						fLogger.info("delete uploaded page annotations");
						while (annFile.delete()==false)
						{
						}
						fLogger.info("end delete uploaded page annotations");
					}
				}


				// Si las paginas son nuevas, modificadas, tienen anotaciones o han sido reordenadas o borradas, las procesamos en la DB
				if (pages.get(i).isPageNew() || pages.get(i).isPageChanged() || pages.get(i).isPageAnnotated() || pages.get(i).isPageReordered() || pages.get(i).isPageDeleted())
				{
					s.setString(1, String.valueOf(clientId));
					s.setLong(2, pages.get(i).getId());
					s.setInt(3, (pages.get(i).isPageNew())?1:0);
					s.setInt(4, (pages.get(i).isPageDeleted())?1:0);
					s.setInt(5, (pages.get(i).isPageChanged())?1:0);
					s.setInt(6, (pages.get(i).isPageAnnotated())?1:0);
					s.setInt(7, (pages.get(i).isPageReordered())?1:0);
					s.setInt(8, pages.get(i).getOrder());
					s.setLong(9, pages.get(i).getSize());
					s.setString(10, pages.get(i).getExtension());
					s.setString(11, pages.get(i).getName());
					s.setString(12, pages.get(i).getDescription());
					s.setInt(13, pagestorageID);

					s.addBatch();
				}
			}
			//Ejecutamos las sentencias del batch
			s.executeBatch();
			s.close();

			//Ejecutamos el SP
			fLogger.info("calling SP");
			// This must run after executeBatch, on the same connection and inside the same
			// transaction, so that the staged tempPages rows are present when the procedure is
			// called.
			call = (OracleCallableStatement) conn.getRawOracleConnection().
					prepareCall("{ call SP_SETDOCUMENTPAGES(?, ?, ?, ? , ? , ? , ? ,?) }");

			call.setLong(1,  docId);
			call.setString(2, clientName);
			call.setLong(3,  clientId);

			call.setString(4, userhost);
			call.setString(5, serverMachine);
			call.setInt(6, clientID);
			call.setString(7, "Set Document Pages");

			call.registerOutParameter(8, Types.INTEGER);

			fLogger.info("call SP_SETDOCUMENTPAGES");
			call.execute();
			fLogger.info("end SP_SETDOCUMENTPAGES");

			// The version id is only known after the procedure returns, which is why the file
			// moves come in a second loop.
			versionId = call.getInt(8);
			call.close();
			call = null;

			fLogger.info("end call SP");

			//Movemos los ficheros segun el nuevo document_id y version
			fLogger.info("Loop into pages");
			for (int i=0;i<pages.size();i++)
			{
				// Cogemos la extension y el orden de la pagina para no tener que pedirlo al objeto todo el rato
				String sPageExt = pages.get(i).getExtension();
				int nPageOrder = pages.get(i).getOrder();

				// This uses the same condition as the upload step. Only when saveToDB is false
				// does the page file still exist on disk; otherwise it was deleted after upload.
				if ((pages.get(i).isPageNew() || pages.get(i).isPageChanged() || pages.get(i).isPageAnnotated()) && !pages.get(i).isPageDeleted())
				{     
					if (!saveToDB)
					{
						String sPageSourcePath = sSourcePath + clientId + "_" + docId + "_" + nPageOrder;
						// Target names follow docId_versionId_order.ext. For example, docId 42,
						// version 5, order 3 and tif give "42_5_3.tif".
						String sNewPageFileName = sTargetPath + docId + "_" + versionId + "_" + nPageOrder + "." +sPageExt;

						File pageFile = new File(sPageSourcePath+"."+sPageExt);
						if (pageFile.exists())
						{
							fLogger.info("Move page");
							while (pageFile.renameTo(new File(sNewPageFileName))==false)
							{
								fLogger.info("Move page try");
							}
							fLogger.info("End Move page");
						}
						else
							fLogger.warning("File Not Found: " +sPageSourcePath+"."+sPageExt);
					}
				}
			}
			// The staging rows for this client are removed before commit, so a successful call
			// leaves no tempPages rows behind.
			call = (OracleCallableStatement) conn.getRawOracleConnection().prepareCall("delete from tempPages where clientid='"+clientId+"'");
			fLogger.info("call delete from tempPages");
			call.execute();
			fLogger.info("end delete from tempPages");
			call.close();
			call = null;

			fLogger.info("commit");
			conn.commit();
			conn.commit();
			conn.setAutoCommit(true);
			conn.close(); 
			conn = null;
			fLogger.info("End commit and close connection");
		}
		catch(SQLException ex){
			// Rollback undoes the chunk uploads, the staged rows and the procedure's work. It does
			// not undo file deletions or renames already made on disk.
			if(conn!=null)
				conn.rollback();
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		catch (IOException exc)
		{
			if(conn!=null)
				conn.rollback();
			exc.printStackTrace();
			fLogger.log(Level.SEVERE, exc.getMessage(), exc);
			fLogger.severe(exc.getMessage());
			throw exc;
		}
		finally{
			if(call!=null)
			{
				call.close();
				call=null;
			}
			if(conn!=null){conn.close();}
		}
		fLogger.exiting(this.getClass().getName(), "setDocumentPages");
	}


	/**
	 * Returns the file name that the database reports for a storage.
	 * @param storageID : ID of the storage
	 * @throws java.sql.SQLException
	 * @return the file name of the storage
	 */
	@Override
	public String getStorageFileName(long storageID) throws java.sql.SQLException{

		CacheConnection conn = null;
		OracleCallableStatement call = null;
		String sRet = "";

		try {
			conn = getConnection();
			call = (OracleCallableStatement) conn.getRawOracleConnection().
					prepareCall("{ call ? := SP_GetStorageFileName(?) }");

			call.registerOutParameter(1, OracleTypes.VARCHAR);
			call.setLong(2, storageID);

			call.execute();

			sRet = call.getString(1);
		} catch (SQLException exc) {
			exc.printStackTrace();
			throw exc;
		} finally {
			if ( call != null ) {
				call.close();
				call = null;
			}
			if (conn != null) {
				conn.close();
			}
		}
		return sRet;
	}

	
	
	@Override
	public int getNodeLevel(int NodeID) throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "getNodeLevel");

		int level=0;
		OracleCallableStatement                                                  call = null; 
		CacheConnection                                         conn = null;
		conn = getConnection();

	    	call = (OracleCallableStatement)conn.getRawOracleConnection().prepareCall("{ call ? := FN_GETNODELEVEL(?) }");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setInt(2, NodeID);
                        
            fLogger.info("FN_GETNODELEVEL");
            call.execute();
            fLogger.info("end FN_GETNODELEVEL");
                        
			level = call.getInt(1);
			call.close();
			call = null;
         	
	    conn.close();
	    fLogger.exiting(this.getClass().getName(), "getNodeLevel", level);
	    return level;
	}

	
	/**
	 * Returns the role from fn_getdocuserrole. A NULL result reads as 0, since getInt maps NULL to
	 * 0.
	 */
	@Override
	public int getDocRole(long docID, long userID) throws SQLException{
		int res=0;
		OracleCallableStatement                            call = null;
		CacheConnection                           conn = null;

		try {
			conn = getConnection();
			call = (OracleCallableStatement)conn.getRawOracleConnection().prepareCall("{ call ? := fn_getdocuserrole (?,?) }");
			call.registerOutParameter(1,OracleTypes.INTEGER);
			call.setLong(2, docID);
			call.setLong(3, userID);
			call.execute();
			res = call.getInt(1);
		}catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally{
			try{
				if(call!=null)
				{
					call.close();
					call=null;
				}
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
			}
			try{
				conn.close();
			}
			catch(Exception exc){
				exc.printStackTrace();
			}

		}
		return res;
	}



}
