// Stand-in for the YY host's VivoHiidoReport: keeps the (event, label) statistics reports it is given.
package com.yymobile.core.statistic;

import java.util.ArrayList;
import java.util.List;

public class VivoHiidoReport {
    public static final String FANSCLUB_EVENT = "fansclub";
    public static final String FANSCLUB_PAGE_SHOW_LABEL = "page_show";
    public static final String FANSCLUB_JOIN_BUTTON_CLICK_LABEL = "join_button_click";
    public static final String FANSCLUB_RENEW_BUTTON_CLICK_LABEL = "renew_button_click";

    private static final List<String[]> REPORTS = new ArrayList<>();

    public static synchronized void hiidoReport(String eventId, String label) {
        REPORTS.add(new String[]{eventId, label});
    }

    public static synchronized List<String[]> getReports() {
        return new ArrayList<>(REPORTS);
    }
}
