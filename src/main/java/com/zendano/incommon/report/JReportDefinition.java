/*
 * Groups what is needed to produce a report: the JReport itself, a detail vector, header and
 * footer blocks, a page source, a vector of report data and a parameter vector. It is a
 * Serializable holder filled through setters and read through getters. No method derives or checks
 * one field from another, so the header or details set here can differ from those held inside the
 * JReport.
 */
package com.zendano.incommon.report;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Vector;

public class JReportDefinition implements Serializable {
    private JReport report;
    private Vector vecDetails;
    private JReportHeaderFooterMaster header;
    private JReportHeaderFooterMaster footer;
    private JReportPageSource pageSrc;
    private Vector vecReportData;
    private Vector params;

    /**
     * Returns null rather than a row.
     */
    public Vector toVector() {
        return null;
    }

    public void setVecDetails(Vector vecDetails) {
        this.vecDetails = vecDetails;
    }

    public void setHeader(JReportHeaderFooterMaster header) {
        this.header = header;
    }

    public void setFooter(JReportHeaderFooterMaster footer) {
        this.footer = footer;
    }

    public void setPageSrc(JReportPageSource pageSrc) {
        this.pageSrc = pageSrc;
    }

    public void setVecReportData(Vector vecReportData) {
        this.vecReportData = vecReportData;
    }

    public void setReport(JReport report) {
        this.report = report;
    }
    
    /**
     * Stored by reference, like the other vectors, so later changes made by the caller appear
     * here.
     */
    public void setParams(Vector params) {
    	this.params = params;
    }

    public Vector getVecDetails() {
        return vecDetails;
    }

    public JReportHeaderFooterMaster getHeader() {
        return header;
    }

    public JReportHeaderFooterMaster getFooter() {
        return footer;
    }

    public JReportPageSource getPageSrc() {
        return pageSrc;
    }

    public Vector getVecReportData() {
        return vecReportData;
    }

    public JReport getReport() {
        return report;
    }
    
    public Vector getParams() {
    	return params;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    /**
     * Always returns an empty string.
     */
    public String getName() {
        return "";
    }
}
