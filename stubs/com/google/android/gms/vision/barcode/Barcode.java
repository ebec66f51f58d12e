// Stand-in for Google Play services' vision Barcode: one decoded code, with its value type and the
// parsed parts of that type. BarcodeDetector fills it; parts that don't apply stay null.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    public static final int CONTACT_INFO = 1;
    public static final int EMAIL = 2;
    /**
     * From PHONE on these numbers differ from Play services, where ISBN is 3 and PHONE 4; compare
     * by name, not number.
     */
    public static final int PHONE = 3;
    public static final int PRODUCT = 4;
    public static final int SMS = 5;
    public static final int TEXT = 6;
    public static final int URL = 7;
    public static final int WIFI = 8;
    public static final int GEO = 9;
    public static final int CALENDAR_EVENT = 10;
    public static final int ISBN = 11;

    /** The decoded content as a person reads it. */
    public String displayValue;
    public int valueFormat;

    public ContactInfo contactInfo;
    public Email email;
    public Sms sms;
    public WiFi wifi;
    public CalendarEvent calendarEvent;

    // Strings below are "" and arrays empty when the code leaves them out.
    public static class ContactInfo {
        public PersonName name;
        public String organization;
        public String title;
        public Phone[] phones;
        public Email[] emails;
        public String[] urls;
        public Address[] addresses;
    }

    public static class PersonName {
        public String first;
        public String last;
    }

    public static class Phone {
        public String number;
    }

    public static class Email {
        public String address;
        public String subject;
        public String body;
    }

    public static class Address {
        public String[] addressLines;
    }

    public static class Sms {
        public String phoneNumber;
        public String message;
    }

    public static class WiFi {
        public String ssid;
        public String password;
    }

    public static class CalendarEvent {
        public String summary;
        public String location;
        public CalendarDateTime start;
    }

    public static class CalendarDateTime {
        /** Local date and time as yyyyMMdd'T'HHmmss. */
        public String rawValue;
    }
}
