/*
 * Immutable holder for one attendee row; ListAtt fills it from the JSON keys id, name, tel, date
 * and email, in that order, and reads it back through the getters.
 */
package com.syrenix.bizcard;

/**
 * One attendee as the attendance server lists it.
 */
public class ModelAtt {
    private final int id;
    private final String qrname, qrtel, qrdate, qremail;

    public ModelAtt(int id, String qrname, String qrtel, String qrdate, String qremail) {
        this.id = id;
        this.qrname = qrname;
        this.qrtel = qrtel;
        this.qrdate = qrdate;
        this.qremail = qremail;
    }

    public int getId() {
        return id;
    }

    public String getqrname() {
        return qrname;
    }

    public String getqrtel() {
        return qrtel;
    }

    public String getqrdate() {
        return qrdate;
    }

    public String getqremail() {
        return qremail;
    }
}
