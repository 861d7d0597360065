// Stand-in for vivo's YY2VVDataReportActionV2: keeps the data-path reports (event id, type, params) it is given.
package com.unionyy.mobile.vivo.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YY2VVDataReportActionV2 {
    public static class Report {
        public final String eventId;
        public final int type;
        public final Map<String, String> params;

        Report(String eventId, int type, Map<String, String> params) {
            this.eventId = eventId;
            this.type = type;
            this.params = params;
        }
    }

    private final List<Report> reports = new ArrayList<>();

    public synchronized void dataPathReport(String eventId, int type, Map<String, String> params) {
        reports.add(new Report(eventId, type, new HashMap<>(params)));
    }

    public synchronized List<Report> getReports() {
        return new ArrayList<>(reports);
    }
}
