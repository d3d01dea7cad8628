package com.zendano.dbactions;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;

import snaq.db.CacheConnection;

/*
 * Oracle database methods that read and update node, employee and report data,
 * and the report page source and header/footer master records.
 */
public class OracleDBManager extends DBManager {

	/**
	 * The logger is named after the package, so every class asking for that name logs through the
	 * same logger.
	 */
	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());



    @Override
    public Vector getNodeAndNotNodeReports(int clientID , int nodeID) throws SQLException {
		// The result holds two vectors: index 0 has the reports on the node and index 1 has those
		// not on it. Any exception leaves it empty rather than half filled, because both are added
		// only after both reads succeed.
		Vector v = new Vector() ;
		ResultSet res = null ;
		CallableStatement call = null ;	
		CacheConnection conn = null ;
		try {

			conn = getConnection() ; 
			OracleConnection oracleCon = conn.getRawOracleConnection(); 

			// This runs on its own pooled connection before the cursor call here. It logs and
			// swallows its own errors, so a failure there yields an empty first list, not an
			// exception.
			Vector vecNodeReports = getNodeReports(clientID, nodeID);

            // The out parameter type -10 is the Oracle ref cursor type, which is why the result is
            // read back with getObject(1) and cast to ResultSet.
            call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNotNodeReports(?)}") ;
            call.registerOutParameter(1, -10) ;
            call.setInt(2 , nodeID) ;
            call.execute() ;
            res = (ResultSet)call.getObject(1) ;

			Vector vecNotNodeReports = new Vector();

            while (res.next()) {

                // Reports not on the node carry node ID 0 and a null node name.
                JNodeReport bean = new JNodeReport(0,null,res.getInt("REPORT_ID"),
                    res.getString("REPORT_NAME"));

                vecNotNodeReports.add(bean);
            }

			// These are closed on success and again in finally. The second close is wrapped and
			// ignored.
			res.close() ;
			call.close() ;

			v.add(vecNodeReports);
			v.add(vecNotNodeReports);

		} catch(Exception ex) {
			ex.printStackTrace() ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {}
		}
        return v ;
    }

	@Override
	public Vector getAllNodeReports(int clientID) throws SQLException {
		fLogger.entering(getClass().getName(), "getAllNodeReports");
		Vector v = null;
		ResultSet res = null ;
		CallableStatement call = null ;
		CacheConnection conn = null ;
		try {
			conn = getConnection() ;
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getAllNodeReports}") ;
			call.registerOutParameter(1, -10) ;

			fLogger.info("getAllNodeReports");
			call.execute() ;
			fLogger.info("end getAllNodeReports");


			res = (ResultSet)call.getObject(1) ;
			// The vector is created only after the call has executed. An exception thrown earlier
			// leaves it null when the exit trace reads its size.
			v = new Vector() ;

			JNodeReport bean = null;

			while(res.next()){
				bean = new JNodeReport(res.getInt("NODE_ID") ,
					res.getString("NODE_NAME"),
					res.getInt("REPORT_ID"),
					res.getString("REPORT_NAME"));
				v.add(bean);
			}
		} catch(Exception ex) {
			ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
		// The exit trace records the number of rows read.
		fLogger.exiting(getClass().getName(), "getAllNodeReports",v.size());

		return v ;
	}

    @Override
    public Vector getNodeReports(int clientID , int nodeID) throws SQLException {
	    fLogger.entering(getClass().getName() , "getNodeReports",(nodeID));

		Vector	vecNodeReports = new Vector();
        ResultSet res = null ;
        CallableStatement call = null ;
        CacheConnection conn = null ;
        try {

            conn = getConnection() ;
            OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNodeReports(?)}");
            call.registerOutParameter(1, -10) ;
			call.setInt(2 , nodeID);

			fLogger.info("sp_getNodeReports");
		    call.execute() ;
			fLogger.info("end sp_getNodeReports");

			res = (ResultSet)call.getObject(1);

            while (res.next()) {

                JNodeReport bean = new JNodeReport(res.getInt("NODE_ID"),
                        res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"));

				vecNodeReports.add(bean);
            }

		}
		catch(Exception ex) {
			ex.printStackTrace() ;
		}
		finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
        fLogger.exiting(getClass().getName(),"getNodeReports",vecNodeReports.size());

        return vecNodeReports ;
    }

	@Override
	public void updateNodeReports(int clientID , int nodeID ,
	 String selectedReps) throws SQLException {
		fLogger.entering(getClass().getName() , "updateNodeReports");

		CallableStatement call = null ;
		CacheConnection conn = null ;
			try {

				conn = getConnection() ;
				OracleConnection oracleCon = conn.getRawOracleConnection();


				call = oracleCon.prepareCall ("{ call ECMS_REPORTS.sp_updateNodeReports(?,?)}") ;

				call.setInt(1 , nodeID) ;
				// The selected reports go to the procedure as one string. Its format is whatever
				// sp_updateNodeReports parses.
				call.setString(2,selectedReps);

				fLogger.info("updateNodeReports");
				call.execute() ;
				fLogger.info("updateNodeReports");

			}catch (SQLException ex) {
				ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
				throw ex ;
			} finally {
				try {
					call.close() ;
				} catch (Exception ex) {
					ex.printStackTrace() ;
					fLogger.log(Level.SEVERE,ex.getMessage(),ex);
					fLogger.severe(ex.getMessage()) ;
				}
			}
			fLogger.exiting(getClass().getName() , "updateNodeReports");
	}

    @Override
    public Vector getAllNodeEmployeeReports(int clientID) throws SQLException {
	    fLogger.entering(getClass().getName() , "getAllNodeEmployeeReports");
		Vector v = null;
		ResultSet res = null ;
		CallableStatement call = null ;
		CacheConnection conn = null ;

		try {
			conn = getConnection() ;
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getAllNodeEmployeeReports}") ;
			call.registerOutParameter(1, -10) ;

			fLogger.info("getAllNodeEmployeeReports");
			call.execute() ;
			fLogger.info("end getAllNodeEmployeeReports");


			res = (ResultSet)call.getObject(1) ;
			v = new Vector() ;

            JNodeEmployeeReport bean = null;

			while(res.next()){
				bean = new JNodeEmployeeReport(
			      res.getInt("NODE_ID"),
				  res.getString("NODE_NAME"),
				  res.getInt("EMPLOYEE_ID"),
                  res.getString("EMPLOYEE_NAME"),
				  res.getInt("REPORT_ID"),
				  res.getString("REPORT_NAME") ,
				  0);
				v.add(bean);
			}
		} catch(Exception ex) {
			ex.printStackTrace() ;
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage()) ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
		fLogger.exiting(getClass().getName() , "getAllNodeEmployeeReports",v.size());
		return v ;
	}

    @Override
    public Vector getReportAndNotReportEmployees(int clientID , int nodeID , int reportID) throws SQLException {
		fLogger.entering(getClass().getName() , "getReportAndNotReportEmployees");

		// The result holds two vectors. Index 0 has the employees on the report, with role 0.
		// Index 1 has the employees not on it, with report ID 0, a null report name and their
		// ROLE_VALUE.
		Vector v = new Vector() ;
		ResultSet res = null ;
		CallableStatement call = null ;	
		CacheConnection conn = null ;
		try {

			conn = getConnection() ; 
			OracleConnection oracleCon = conn.getRawOracleConnection(); 

            call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNodeReportEmployees(?,?)}") ;

            call.registerOutParameter(1, -10) ;
            call.setInt(2 , nodeID) ;
			call.setInt(3 , reportID) ;

			fLogger.info("sp_getNodeReportEmployees");
            call.execute() ;
			fLogger.info("sp_getNodeReportEmployees");

			res = (ResultSet)call.getObject(1) ;

			Vector vecReportEmployees = new Vector();

            while (res.next()) {

				JNodeEmployeeReport bean = new JNodeEmployeeReport(
					0,null,
					res.getInt("EMPLOYEE_ID"),
					res.getString("EMPLOYEE_NAME"),
					res.getInt("REPORT_ID"),
					res.getString("REPORT_NAME") ,
					0);

				vecReportEmployees.add(bean);
			}
			// The first cursor and statement are closed here because the variables are reused for
			// the second call. After that, finally can only reach the second pair.
			res.close();
			call.close();

			// The second procedure takes the same node and report IDs in the same order as the
			// first.
			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNodeNotReportEmployees(?,?)}") ;

            call.registerOutParameter(1, -10) ;
            call.setInt(2 , nodeID) ;
			call.setInt(3 , reportID) ;

			fLogger.info("sp_getNodeNotReportEmployees");
            call.execute() ;
			fLogger.info("sp_getNodeNotReportEmployees");

			res = (ResultSet)call.getObject(1) ;

			Vector vecNotReportEmployees = new Vector();

			 while (res.next()) {

				JNodeEmployeeReport bean = new JNodeEmployeeReport(
					0,null,
					res.getInt("EMPLOYEE_ID"),
					res.getString("EMPLOYEE_NAME"),
					0,null,
					res.getInt("ROLE_VALUE"));

				 vecNotReportEmployees.add(bean);
			}
			res.close() ;
			call.close() ;

			// As with the node reports, both lists are added only after both cursors were read, so
			// any failure returns an empty vector.
			v.add(vecReportEmployees);
			v.add(vecNotReportEmployees);

		} catch(Exception ex) {
			ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
		fLogger.exiting(getClass().getName() , "getReportAndNotReportEmployees");

        return v ;
    }

	@Override
	public void updateReportEmployees(int clientID , int nodeID , int reportID ,
	 String selectedReps) throws SQLException {
		fLogger.entering(getClass().getName() , "updateReportEmployees");

		CallableStatement call = null ;
		CacheConnection conn = null ;
			try {

				conn = getConnection() ;
				OracleConnection oracleCon = conn.getRawOracleConnection();


				// The parameter order must match the procedure: node ID, report ID, then the
				// selected employees string.
				call = oracleCon.prepareCall ("{ call ECMS_REPORTS.sp_updateReportEmployees(?,?,?)}") ;

				call.setInt(1 , nodeID) ;
				call.setInt(2 , reportID) ;
				call.setString(3,selectedReps);

				fLogger.info("sp_updateReportEmployees");
				call.execute() ;
				fLogger.info("sp_updateReportEmployees");

			}catch (SQLException ex) {
				ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
				throw ex ;
			} finally {
				try {
					call.close() ;
				} catch (Exception ex) {
					ex.printStackTrace() ;
					fLogger.log(Level.SEVERE,ex.getMessage(),ex);
					fLogger.severe(ex.getMessage()) ;
				}
			}
			fLogger.exiting(getClass().getName() , "updateReportEmployees");
	}

	@Override
	public int addReportPageSource(int clientID , JReportPageSource bean) throws SQLException {
	    fLogger.entering(getClass().getName() , "addReportPageSource");

		CallableStatement call = null ;
		CacheConnection conn = null ;
		int ID = -1 ;
        try  {

            conn = getConnection() ;
            OracleConnection oracleCon = conn.getRawOracleConnection();


            // This is a function call whose integer return is the new page source ID. The -1
            // default is never returned, because a failure rethrows.
            call = oracleCon.prepareCall ("{ ? = call ecms_reports.sp_addReportPageSource(?,?,?,?)}") ;
            call.registerOutParameter(1 , Types.INTEGER) ;
            call.setString( 2, bean.getName());
            // Width and height are passed as strings, not numbers.
            call.setString( 3, bean.getWidth());
            call.setString( 4, bean.getHeight());
            call.setInt(    5, bean.getOrientation() );

			fLogger.info("sp_addReportPageSource");
            call.execute() ;
			fLogger.info("end sp_addReportPageSource");

			ID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
            throw ex ;
        } finally {
            try {
                call.close() ;
            } catch (Exception ex) {
                ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
            }
        }
		fLogger.exiting(getClass().getName() , "addReportPageSource",ID);

		return ID ;
	}

    /**
     * The connection and statement are prepared before the try. Failures there propagate directly
     * to the caller, and only errors during execution or reading are caught.
     */
    public Vector   getProcParams( java.lang.String procName ) throws SQLException {
		fLogger.entering(getClass().getName() , "getProcParams",(procName));

		CallableStatement call = null ;
		CacheConnection conn = null ;
		conn = getConnection();

	    Vector v = new Vector();
	    OracleConnection oracleCon = conn.getRawOracleConnection();
	    call = oracleCon.prepareCall ("{call ? := ecms_reports.sp_getProcedureParams(?)}");
	    call.registerOutParameter(1 , -10 ) ;
		call.setString(2 , procName);

	    try {
			fLogger.info("sp_getProcedureParams");
	      call.execute() ;
			fLogger.info("end sp_getProcedureParams");


	      ResultSet res = (ResultSet)call.getObject(1)  ;

	      while (res.next()) {
	        JRepProcParam param = new JRepProcParam() ;

	        // Column labels are looked up without regard to case under JDBC, so the mixed case
	        // here does not matter.
	        param.setId(res.getInt("param_id"));
			param.setName(res.getString("param_name"));
	        param.setVirtualName(res.getString("PARAM_VIRTUALNAME"));
	        param.setDefValue(res.getString("PARAM_DEFAULTVALUE"));
	        param.setDataType(res.getInt("param_type")) ;
			param.setStatus(res.getInt("param_status")) ;
			// The parameter position from the database becomes the order used by JRepProcParam.
			param.setOrder(res.getInt("param_position")) ;
	        param.setNullable(res.getInt("PARAM_NULLABLE")) ;

	        v.add(param) ;
	      }

	    } catch (SQLException ex) {
	      ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;


	      ex.getErrorCode() ;

	    }
	    fLogger.exiting(getClass().getName() , "getProcParams",v.size());

		return v ;

	}

    @Override
    public boolean updateReportParams(int clientID , JRepProcParam param) throws SQLException {
	    fLogger.entering(getClass().getName() , "updateReportParams");

		CallableStatement call = null ;
		CacheConnection conn = null ;
		conn = getConnection();

		try {

	        OracleConnection oracleCon = conn.getRawOracleConnection();

	        // The seven placeholders are bound in this order: parameter ID, report ID, virtual
	        // name, default value, status, nullable flag, data type.
	        call = oracleCon.prepareCall ("{call ecms_reports.sp_updateReportParam(?,?,?,?,?,?,?)}") ;

	        call.setInt(1 , param.getId()) ;
	        call.setInt(2 , param.getReportID()) ;
	        call.setString(3 , param.getVirtualName()) ;
	        call.setString(4 , param.getDefValue()) ;
	        call.setInt(5 , param.getStatus()) ;
	        call.setInt(6 , param.getNullable()) ;
	        call.setInt(7 , param.getDataType()) ;

			fLogger.info("sp_updateReportParam");
	        call.execute() ;
			fLogger.info("sp_updateReportParam");

	        // The update is committed on the raw Oracle connection right after the call.
	        oracleCon.commit() ;

	    } catch (SQLException ex) {
	      ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
	      throw ex ;
	    } finally {
	        try {
	            call.close() ;
	        } catch (Exception ex) {
	            ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
	        }
	    }
	    fLogger.exiting(getClass().getName() , "updateReportParams");

	    // The method returns true whenever no exception was raised, whether or not a row changed.
	    return true ;
	}

	@Override
	public void    updateReportPageSource(int clientID , com.zendano.incommon.report.JReportPageSource bean) throws SQLException {
	    fLogger.entering(getClass().getName() , "updateReportPageSource");
		CallableStatement call = null ;
		CacheConnection conn = null ;
		try {

			conn = getConnection() ;
			OracleConnection oracleCon = conn.getRawOracleConnection();


			// The first placeholder is the existing page source ID. The rest follow the same order
			// as addReportPageSource.
			call = oracleCon.prepareCall ("{ call ecms_reports.sp_updateReportPageSource(?,?,?,?,?)}") ;
			call.setInt(1 , bean.getID()) ;
			call.setString( 2, bean.getName());
			call.setString( 3, bean.getWidth());
			call.setString( 4, bean.getHeight());
			call.setInt(    5, bean.getOrientation() );

			fLogger.info("sp_updateReportPageSource");
			call.execute() ;
			fLogger.info("sp_updateReportPageSource");

		} catch (SQLException ex) {
			ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
			throw ex ;
		} finally {
			try {
				call.close() ;
			} catch (Exception ex) {
				ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
	    fLogger.exiting(getClass().getName() , "updateReportPageSource");

	}

	@Override
	public boolean deleteReportPageSource(int clientID ,  int id) throws SQLException {
		CallableStatement call = null ;
		CacheConnection conn = null ;
        boolean res = false ;
        try {

            conn = getConnection() ;
            OracleConnection oracleCon = conn.getRawOracleConnection();

			// The ID is an int, so the concatenated text holds only digits and an optional minus
			// sign.
			PreparedStatement pStatment  =
	        oracleCon.prepareStatement("DELETE FROM PAGESOURCE WHERE PAGESOURCE_ID = "+id);

            int deletedRows = pStatment.executeUpdate();

            // The result is true when at least one row was deleted. An unknown ID gives false, not
            // an exception.
            res = ( deletedRows != 0);
            // The delete is committed before the method returns.
            oracleCon.commit() ;

         } catch (SQLException ex) {
            ex.printStackTrace() ;
            throw ex ;
        } finally {
            try {
                if (call != null)
                    call.close() ;
            } catch (Exception ex) {

            }

			try {
				if (conn != null)
					conn.close();
			} catch (Exception ex) {

			}
        }

        return res ;
	}

	@Override
	public boolean isReportPageSourceUsed(int clientID , int id) throws SQLException {
		CallableStatement call = null ;
		CacheConnection conn = null ;
        boolean res = false ;
        try {

            conn = getConnection() ;
            OracleConnection oracleCon = conn.getRawOracleConnection();


			// This counts report rows that refer to the page source. A non-zero count means the
			// page source is in use.
			PreparedStatement pStatment  =
	        oracleCon.prepareStatement("SELECT COUNT(*)  FROM REPORT WHERE PAGESOURCE_ID = "+id);

            ResultSet rs            = pStatment.executeQuery() ;
            // An empty result set is treated as a count of 0.
            int	count  				= rs.next() ? rs.getInt(1) : 0 ;

            res = ( count != 0);



         } catch (SQLException ex) {
            ex.printStackTrace() ;
            throw ex ;
        } finally {
            try {
	            call.close() ;
            } catch (Exception ex) {
	            ex.printStackTrace() ;
            }
        }

        return res ;

	}

	@Override
	public int addReportHeaderFooterMaster(int clientID , JReportHeaderFooterMaster bean) throws SQLException {
		fLogger.entering(getClass().getName(),"addReportHeaderFooterMaster");
		CallableStatement call = null ;
		CacheConnection conn = null ;
		int masterID = -1 ;
        try  {

            conn = getConnection() ;
            OracleConnection oracleCon = conn.getRawOracleConnection();


            // The procedure's integer return is the new master ID. Parameters follow this order:
            // kind, name, background color, border.
            call = oracleCon.prepareCall ("{ ? = call ecms_reports.sp_addReportHFMaster(?,?,?,?)}") ;
            call.registerOutParameter(1 , Types.INTEGER) ;
            call.setInt(2, bean.getKind());
			call.setString(3,bean.getName());
            call.setString( 4, bean.getBackgroundColor());
            call.setString(    5, bean.getBorder()) ;


			fLogger.info("sp_addReportHFMaster");
            call.execute() ;
			fLogger.info("end sp_addReportHFMaster");


            // Any failure rethrows, so the returned ID always comes from the procedure and never
            // from the -1 default.
            masterID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
            throw ex ;
        } finally {
            try {
                call.close() ;
            } catch (Exception ex) {
	            ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
            }
        }
		fLogger.exiting(getClass().getName(),"addReportHeaderFooterMaster",masterID);

		return masterID ;
	}

}
