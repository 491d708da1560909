/*
 * Supplies one lazily created shared instance of the QkReport behaviour, which ReportData uses to
 * forward confirmed payments.
 */
package com.soldano.report;

import com.soldano.report.quick.QkReport;

public class ZsReport extends QkReport {

    private static ZsReport instance;

    public static ZsReport getInstance(){
        if (instance == null){
            synchronized (ZsReport.class){
                if (instance == null){
                    instance = new ZsReport();
                }
            }
        }
        return instance;
    }
}
