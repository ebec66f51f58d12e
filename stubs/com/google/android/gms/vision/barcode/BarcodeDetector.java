// Stand-in for Google Play services' vision BarcodeDetector: a working replacement that reads the
// code in a frame's picture with zxing and fills a Barcode with its value type and parts.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class BarcodeDetector extends Detector<Barcode> {
    private BarcodeDetector() {
    }

    /**
     * Holds the first code found in the frame's picture at key 0; empty when none is found.
     */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        Bitmap picture = frame.getBitmap();
        // A frame that holds only raw image data, as a real camera gives, yields an empty result
        // here, while the Play services detector reads such frames too.
        if (picture == null) {
            return found;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        try {
            Result result = reader.decode(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            // Only one code is kept per frame, always at key 0, whereas the Play services detector
            // returns every code it finds in the frame.
            found.put(0, toBarcode(ResultParser.parseResult(result)));
        } catch (ReaderException e) {
            // Nothing readable in this picture.
        }
        return found;
    }

    private static Barcode toBarcode(ParsedResult parsed) {
        Barcode b = new Barcode();
        b.displayValue = parsed.getDisplayResult();
        b.valueFormat = Barcode.TEXT;
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                b.valueFormat = Barcode.CONTACT_INFO;
                b.contactInfo = contact((AddressBookParsedResult) parsed);
                break;
            case EMAIL_ADDRESS:
                EmailAddressParsedResult mail = (EmailAddressParsedResult) parsed;
                b.valueFormat = Barcode.EMAIL;
                b.email = email(first(mail.getTos()), mail.getSubject(), mail.getBody());
                break;
            case TEL:
                b.valueFormat = Barcode.PHONE;
                break;
            case PRODUCT:
                b.valueFormat = Barcode.PRODUCT;
                break;
            case ISBN:
                b.valueFormat = Barcode.ISBN;
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                b.valueFormat = Barcode.SMS;
                b.sms = new Barcode.Sms();
                b.sms.phoneNumber = first(sms.getNumbers());
                b.sms.message = orEmpty(sms.getBody());
                break;
            case URI:
                b.valueFormat = Barcode.URL;
                b.displayValue = ((URIParsedResult) parsed).getURI();
                break;
            case WIFI:
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                b.valueFormat = Barcode.WIFI;
                b.wifi = new Barcode.WiFi();
                b.wifi.ssid = orEmpty(wifi.getSsid());
                b.wifi.password = orEmpty(wifi.getPassword());
                break;
            case GEO:
                b.valueFormat = Barcode.GEO;
                break;
            case CALENDAR:
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                b.valueFormat = Barcode.CALENDAR_EVENT;
                b.calendarEvent = new Barcode.CalendarEvent();
                b.calendarEvent.summary = orEmpty(event.getSummary());
                b.calendarEvent.location = orEmpty(event.getLocation());
                b.calendarEvent.start = new Barcode.CalendarDateTime();
                b.calendarEvent.start.rawValue = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
                        .format(new Date(event.getStartTimestamp()));
                break;
            default:
                break;
        }
        return b;
    }

    private static Barcode.ContactInfo contact(AddressBookParsedResult card) {
        Barcode.ContactInfo c = new Barcode.ContactInfo();
        c.name = new Barcode.PersonName();
        // zxing gives the name whole, first name first ("John Doe" from MECARD's "N:Doe,John").
        String full = first(card.getNames()).trim();
        // The whole name is split at its last space, so a three-word name keeps its first two
        // words as the first name; Play services takes first and last names from the code's own
        // name fields instead.
        int space = full.lastIndexOf(' ');
        c.name.first = space < 0 ? full : full.substring(0, space);
        c.name.last = space < 0 ? "" : full.substring(space + 1);
        c.organization = orEmpty(card.getOrg());
        c.title = orEmpty(card.getTitle());
        String[] phones = orNone(card.getPhoneNumbers());
        c.phones = new Barcode.Phone[phones.length];
        for (int i = 0; i < phones.length; i++) {
            c.phones[i] = new Barcode.Phone();
            c.phones[i].number = phones[i];
        }
        String[] emails = orNone(card.getEmails());
        c.emails = new Barcode.Email[emails.length];
        for (int i = 0; i < emails.length; i++) {
            c.emails[i] = email(emails[i], null, null);
        }
        String[] addresses = orNone(card.getAddresses());
        c.addresses = new Barcode.Address[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            c.addresses[i] = new Barcode.Address();
            c.addresses[i].addressLines = addresses[i].split("\\r?\\n");
        }
        c.urls = orNone(card.getURLs());
        return c;
    }

    private static Barcode.Email email(String address, String subject, String body) {
        Barcode.Email e = new Barcode.Email();
        e.address = orEmpty(address);
        e.subject = orEmpty(subject);
        e.body = orEmpty(body);
        return e;
    }

    private static String first(String[] values) {
        return values != null && values.length > 0 ? orEmpty(values[0]) : "";
    }

    private static String[] orNone(String[] values) {
        return values != null ? values : new String[0];
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Every format zxing reads is read, whatever is asked for; the app asks for all.
         */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
