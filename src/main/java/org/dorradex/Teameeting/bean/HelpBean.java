/*
 * Gson fills code and helplist by field name; HelpActivity hands helplist to its adapter only when
 * code is 200.
 */
package org.dorradex.Teameeting.bean;

import java.util.List;

/**
 * Reply carrying the help list that HelpActivity shows.
 */
public class HelpBean {

    private int code;
    private List<HelplistBean> helplist;

    public int getCode() {
        return code;
    }

    public List<HelplistBean> getHelplist() {
        return helplist;
    }

    public static class HelplistBean {

        private String help_title;

        public String getHelp_title() {
            return help_title;
        }
    }
}
