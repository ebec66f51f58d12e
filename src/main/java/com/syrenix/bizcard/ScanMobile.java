/*
 * Runs a live camera barcode scanner and shows what it reads in one of two slide-up panels. Once
 * the camera permission is granted and Play services are present, startScanning builds a barcode
 * detector and a camera source. The detector's processor posts each detection to the UI thread,
 * where it fills shared fields, stops the camera, and calls showIfo for contact cards or showText
 * for every other format. Closing a panel through hideOKCard or hideOKText rebuilds the scanner
 * and restarts the preview. Contact data can be saved as a card and URL data as a text record
 * through the SQLite helper, and a banner ad is loaded on create.
 */
package com.syrenix.bizcard;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.syrenix.bizcard.database.SqliteDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanMobile extends AppCompatActivity {
    /**
     * Passed unchanged as the id argument to both ModelBizCard and ModelText when a scan is saved.
     */
    int _id;
    ImageButton ibOK, ibOKText, ibOpen;
    /**
     * The card fields are written by the contact branch of receiveDetections, then read by showIfo
     * to fill the panel and by saveCard to build the stored card.
     */
    String firstName, lastName, cardname, cardconame, carddesigation, cardtel,
            cardemail, cardadd, cardurl, strText, strUrl, strName, strCo,
            strDesig, strTel, strEmail, strAdd;

    /**
     * The meaning of textadd, texttitle and textfull depends on texttype. For Email they hold
     * address, subject and body; for SMS, number, message and empty; for WiFi, SSID, password and
     * empty; for Calendar, summary, location and start. textDisplay and strTitleText are the
     * strings showText puts on screen.
     */
    String textadd, textfull, texttitle, texttype, fmEmaiAdd, fmEmailSubject,
            fmEmailContent, textDisplay, strTitleText;
    private LinearLayout mContainer;

    /**
     * Set from texttype each time showText or the ibOKText handler runs, so it reflects the most
     * recent non-contact scan.
     */
    boolean isURL;
    Toolbar toolbar;

    private SqliteDatabase mDatabase;
    private SurfaceView cameraView;
    private TextView code_info;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the camera request.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    private BarcodeDetector barcodeDetector;
    /**
     * Both are replaced on every startScanning call and released in onDestroy; the surface
     * callback and the hide methods always read the current field value.
     */
    private CameraSource cameraSource;

    TextView tvName, tvCo, tvAdd, tvTel, tvUrl, tvEmail, tvText, tvTitleText, tvDesig;
    FirebaseVisionBarcodeDetector detector;
    private AdView mAdView;
    private String URL_ATTENDANCE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_mobile);

        // The completion listener does nothing, and the ad request below is built and loaded
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //ADMOB
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity with the slide animation; this activity is not finished, so
                // it stays on the back stack.
                startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        // Shared database helper used by saveCard and saveText.
        mDatabase = new SqliteDatabase(this);

        cameraView = findViewById(R.id.camera_view);
        code_info = findViewById(R.id.code_info);

        tvName = findViewById(R.id.tvName);
        tvCo = findViewById(R.id.tvCo);
        tvAdd = findViewById(R.id.tvAdd);
        tvEmail = findViewById(R.id.tvEmail);
        tvUrl = findViewById(R.id.tvUrl);
        tvTel = findViewById(R.id.tvTel);
        tvDesig = findViewById(R.id.tvDesig);
        tvTitleText = findViewById(R.id.tvTitleText);
        tvText = findViewById(R.id.tvText);

        ibOK = findViewById(R.id.ibOK);
        ibOKText = findViewById(R.id.ibOKText);
        ibOpen = findViewById(R.id.ibOpen);

        mContainer = findViewById(R.id.main_activity_container);

        // OK button of the contact panel. It asks for confirmation first; either answer closes the
        // panel and restarts scanning, and only YES stores the card before that.
        ibOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ScanMobile.this);
                builder.setTitle("QR Information");
                builder.setIcon(R.drawable.ic_bizcard);
                builder.setMessage("Save to BizCard?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveCard();
                        hideOKCard();

                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Dismisses the dialog. The panel is then hidden as on YES, just without
                        // saving.
                        dialog.cancel();
                        hideOKCard();

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // OK button of the text panel. texttype is always set before showText makes this panel
        // visible, so it is not null here. Only a URL scan is saved and opened in a browser; every
        // other type just closes the panel.
        ibOKText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (texttype.equals("URL")) {
                    isURL = true;
                    saveText();
                    String url = textadd;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                } else
                    isURL = false;

                // Runs in both branches, so the panel closes and scanning resumes even after a
                // browser has been launched.
                hideOKText();
            }
        });

        ibOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands textadd to whatever app handles ACTION_VIEW for that URI, so the result
                // depends on the scan type (a URL opens a browser); a value that no app opens,
                // or none, gets a message.
                String url = textadd == null ? "" : textadd;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ScanMobile.this, "No app can open this", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If the permission is already held, scanning starts now; otherwise it starts from
        // onRequestPermissionsResult once the user answers.
        requestPermissionForCamera();
    }

    /**
     * Slides the contact panel out, then rebuilds the scanner and starts the preview directly.
     * This direct start is needed because the surface already exists, so the surface callback's
     * surfaceCreated will not fire again. A failed start is only printed.
     */
    private void hideOKCard() {
        View v = findViewById(R.id.support_layout);
        ViewGroup mcontainer = findViewById(R.id.main_activity_container);

        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(600);
        transition.addTarget(R.id.support_layout);

        // The transition has to be registered before the visibility change so that the change is
        // the one that gets animated.
        TransitionManager.beginDelayedTransition(mcontainer, transition);
        v.setVisibility(View.GONE);
        startCameraSource();

        try {
            cameraSource.start(cameraView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as hideOKCard, applied to the text panel.
     */
    private void hideOKText() {
        View v = findViewById(R.id.text_layout);
        ViewGroup mcontainer = findViewById(R.id.main_activity_container);

        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(600);
        transition.addTarget(R.id.text_layout);

        TransitionManager.beginDelayedTransition(mcontainer, transition);
        v.setVisibility(View.GONE);
        startCameraSource();

        try {
            cameraSource.start(cameraView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void requestPermissionForCamera() {


        // Returns PERMISSION_GRANTED or PERMISSION_DENIED for the camera permission at this
        // moment.
        int result = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {

            // Granted. Start the camera

            startCameraSource();

        } else {
            // requestPermissions on Activity exists only from API 23, so the runtime request is
            // limited to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }

    }

    /**
     * Only builds the scanner when Play services report SUCCESS. Any other code shows the
     * service's own error dialog with request code 9001, and no new detector or camera source is
     * created.
     */
    private void startCameraSource() throws SecurityException {

        //Check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        } else {
            startScanning();
        }
    }

    private void startScanning() {
        // Scanning again after a result panel closes: the old camera source and detector are
        // released, and the surface keeps the one callback added the first time.
        boolean again = cameraSource != null;
        if (again) {
            cameraSource.release();
            barcodeDetector.release();
        }
        // Accepts every barcode format, so the processor below must handle each valueFormat it may
        // report.
        barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .setBarcodeFormats(Barcode.ALL_FORMATS)
                        .build();

        // The requested 1600x1024 preview size and 15 fps are preferences; the camera source picks
        // the closest settings the back camera supports, with autofocus on.
        cameraSource = new CameraSource
                .Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .build();
        // Added only on the first build, because repeated calls would stack several callbacks on
        // the one holder. surfaceCreated reads the cameraSource field, so it always starts the
        // newest source.
        if (!again) cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    cameraSource.start(cameraView.getHolder());
                } catch (IOException ie) {
                    Log.e("CAMERA SOURCE", ie.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Guards against a surface being destroyed after onDestroy has cleared the source.
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        });

        // receiveDetections runs on the detector's own thread, so the results are posted to the UI
        // thread before any view or shared field is touched.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(@NonNull Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // Frames with no barcodes are ignored, and the camera keeps running.
                if (barcodes.size() != 0) {

                    code_info.post(new Runnable() {

                        @Override
                        public void run() {

                            // Each barcode in the frame is handled in turn, and every handled one
                            // stops the camera and shows a panel. When a frame holds several, the
                            // shared fields end up holding the last barcode's values.
                            for (int i = 0; i < barcodes.size(); i++) {
                                Barcode barcode = barcodes.valueAt(i);


                                int valueFormat = barcode.valueFormat;

                                // Empty name parts become an empty string, while the other missing
                                // fields get N/A. For example, a first name of A with no last name
                                // gives cardname "A " with a trailing space.
                                if (valueFormat == Barcode.CONTACT_INFO) {
                                    if (barcode.contactInfo.name.first.length() != 0)
                                        firstName = barcode.contactInfo.name.first;
                                        else
                                        firstName = "";

                                    if (barcode.contactInfo.name.last.length() != 0)
                                        lastName = barcode.contactInfo.name.last;
                                    else
                                        lastName = "";

                                    cardname = firstName + " " + lastName;

                                    if (barcode.contactInfo.organization.length() != 0)
                                        cardconame = barcode.contactInfo.organization;
                                    else
                                        cardconame = "N/A";

                                    if (barcode.contactInfo.title.length() != 0)
                                        carddesigation = barcode.contactInfo.title;
                                    else
                                        carddesigation = "N/A";

                                    // Only the first entry of each array is kept: the first email,
                                    // the first address's first line, the first URL and the first
                                    // phone number.
                                    if (barcode.contactInfo.emails.length != 0)
                                        cardemail = barcode.contactInfo.emails[0].address;
                                    else
                                        cardemail = "N/A";

                                    if (barcode.contactInfo.addresses.length != 0)
                                    cardadd = barcode.contactInfo.addresses[0].addressLines[0];
                                    else
                                        cardadd = "N/A";

                                    if (barcode.contactInfo.urls.length != 0)
                                        cardurl = barcode.contactInfo.urls[0].toString();
                                    else
                                        cardurl = "N/A";

                                    if (barcode.contactInfo.phones.length != 0)
                                        cardtel = barcode.contactInfo.phones[0].number;
                                    else
                                        cardtel = "N/A";

                                    // Stopping here keeps new detections from overwriting the
                                    // fields while the panel is open; hideOKCard restarts the
                                    // camera.
                                    cameraSource.stop();
                                    showIfo();
                                } else {
                                    // Every non-contact branch sets the same group of fields,
                                    // strTitleText, texttype, textadd, texttitle, textfull and
                                    // textDisplay, then stops the camera and calls showText.
                                    if (valueFormat == Barcode.EMAIL) {
                                        strTitleText = "Email Information";
                                        texttype = "Email";
                                        textadd = barcode.email.address;
                                        texttitle = barcode.email.subject;
                                        textfull = barcode.email.body;

                                        //replace text on display
                                        textDisplay = textadd + "\n"
                                                + "Subject: " + texttitle + "\n"
                                                + "Content: " + textfull;

                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.PHONE) {
                                        strTitleText = "Phone Information";
                                        texttype = "Call";
                                        // For phone codes the display value is kept as textadd,
                                        // and the two detail fields are cleared.
                                        textadd = barcode.displayValue;
                                        texttitle = "";
                                        textfull = "";

                                        textDisplay = "Tel No: " + barcode.displayValue;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.PRODUCT) {
                                        strTitleText = "Bar Code";
                                        texttype = "Bar Code";
                                        textadd = barcode.displayValue;
                                        texttitle = "";
                                        textfull = "";

                                        textDisplay = "Bar Code Value: " + barcode.displayValue;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.SMS) {
                                        strTitleText = "SMS Information";
                                        texttype = "SMS";
                                        // The SMS number goes to textadd and the message to
                                        // texttitle, matching the two lines of textDisplay.
                                        textadd = barcode.sms.phoneNumber;
                                        texttitle = barcode.sms.message;
                                        textfull = "";

                                        textDisplay = "Tel No: " + textadd + "\n"
                                                + "Message: " + texttitle;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.TEXT) {
                                        strTitleText = "Text Information";
                                        texttype = "Text";
                                        textadd = barcode.displayValue;
                                        texttitle = "";
                                        textfull = "";

                                        textDisplay = barcode.displayValue;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.URL) {
                                        strTitleText = "URL Information";
                                        texttype = "URL";
                                        textadd = barcode.displayValue;
                                        texttitle = "";
                                        // textadd and textfull both hold the URL; ibOKText opens
                                        // and saves textadd.
                                        textfull = barcode.displayValue;

                                        textDisplay = barcode.displayValue;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.WIFI) {
                                        strTitleText = "WiFi Information";
                                        texttype = "WiFi";
                                        // The SSID and password are stored in textadd and
                                        // texttitle and shown as two labelled lines.
                                        textadd = barcode.wifi.ssid;
                                        texttitle = barcode.wifi.password;
                                        textfull = "";

                                        textDisplay = "SSID: " + textadd + "\n"
                                                + "Pwd: " + texttitle;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.GEO) {
                                        strTitleText = "Location Information";
                                        texttype = "Location";
                                        // Coordinates come from the display value as given, with
                                        // no separate latitude or longitude handling.
                                        textadd = barcode.displayValue;
                                        texttitle = "";
                                        textfull = "";

                                        textDisplay = "Coordinates: " + barcode.displayValue;
                                        cameraSource.stop();
                                        showText();

                                    } else if (valueFormat == Barcode.CALENDAR_EVENT) {
                                        strTitleText = "Calendar Information";
                                        texttype = "Calendar";
                                        textadd = barcode.calendarEvent.summary;
                                        texttitle = barcode.calendarEvent.location;

                                        String calDate = barcode.calendarEvent.start.rawValue;
                                        // Parses the raw iCalendar-style start value: digits, a
                                        // literal T, then hours, minutes and seconds. Anything
                                        // else, such as a date alone, is shown as given.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                                        Date d = null;
                                        try {
                                            d = sdf.parse(calDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // A parsed Date is shown through Date.toString, which uses
                                        // the device's default time zone; when parsing fails, d
                                        // stays null and the raw value is shown instead.
                                        String date = d != null ? String.valueOf(d) : calDate;
                                        textfull = date;

                                        textDisplay = "Event: " + textadd + "\n"
                                                + "Location: " + texttitle + "\n"
                                                + "Date/Time: " + textfull;

                                        cameraSource.stop();
                                        showText();

                                    } else {
                                        // Unrecognised formats show their value in the text
                                        // panel, whose OK button resumes scanning.
                                        strTitleText = "QR Information";
                                        texttype = "QR";

                                        //show string on top, display string
                                        textadd = barcode.displayValue;
                                        texttitle = "";
                                        textfull = "";

                                        //replace text on display
                                        textDisplay = barcode.displayValue;
                                        cameraSource.stop();
                                        showText();
                                    }
                                }

                            }
                        }

                    });
                }
            }
        });
        // Restarts the scan-line animation each time a scanner is built, including after a panel
        // closes.
        setAnimation();
    }
    /**
     * Loops the slide_in animation on the line view: when a run ends, onAnimationEnd starts the
     * same animation again, so it repeats for as long as the view is shown.
     */
    private void setAnimation() {
        final View v = findViewById(R.id.line);

        Animation aniTest = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_in);
        aniTest.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.startAnimation(aniTest);

            }
        });
        v.startAnimation(aniTest);
    }

    /**
     * Handles the answer to the camera request made in requestPermissionsForCamera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the camera permission is requested, so the first result is the one that
                // matters. A refusal, or a request cut short with no result, closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraSource();

                    try {
                        // Starts the preview directly, because the surface may already exist when
                        // permission is granted; without Play services there is no camera source.
                        if (cameraSource != null) cameraSource.start(cameraView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Permission Denied
                    finish();
                    Toast.makeText(this, "Access Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                // Any other request code is passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * Releases the camera source and detector, then clears the fields so that the null check in
     * surfaceDestroyed finds no source afterwards.
     */
    @Override
    protected void onDestroy() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
        if (cameraView != null) {
            cameraView = null;
        }
        super.onDestroy();
    }


    /**
     * Slides the contact panel in and copies the seven card fields into their views. The camera
     * was already stopped by the caller.
     */
    private void showIfo() {
        View v = findViewById(R.id.support_layout);
        ViewGroup mcontainer = findViewById(R.id.main_activity_container);

        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(600);
        transition.addTarget(R.id.support_layout);

        TransitionManager.beginDelayedTransition(mcontainer, transition);
        v.setVisibility(View.VISIBLE);

        tvName.setText(cardname);
        tvDesig.setText(carddesigation);
        tvCo.setText(cardconame);
        tvAdd.setText(cardadd);
        tvEmail.setText(cardemail);
        tvUrl.setText(cardurl);
        tvTel.setText(cardtel);

    }

    /**
     * Slides the text panel in, shows the title and the prepared display string, and updates isURL
     * from texttype.
     */
    private void showText() {
        View v = findViewById(R.id.text_layout);
        ViewGroup mcontainer = findViewById(R.id.main_activity_container);

        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(600);
        transition.addTarget(R.id.text_layout);

        TransitionManager.beginDelayedTransition(mcontainer, transition);
        v.setVisibility(View.VISIBLE);

        tvTitleText.setText(strTitleText);
        tvText.setText(textDisplay);

        // texttype is set by every branch that leads here, so equals is not called on null.
        if (texttype.equals("URL")) {
            isURL = true;
        } else
            isURL = false;

    }

    /**
     * overridePendingTransition is called right after startActivity, so the slide_in and slide_out
     * animations apply to that transition.
     */
    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Builds a card from the fields filled by the last contact scan, in the constructor's argument
     * order, and inserts it. It is called only from the YES button of the contact dialog.
     */
    private void saveCard() {
        ModelBizCard b = new ModelBizCard(_id, cardname, cardconame, carddesigation, cardtel,
                cardemail, cardadd, cardurl);
        mDatabase.addBizCard(b);
    }

    /**
     * Stores the current text fields with their type. It is called only from the URL branch of the
     * ibOKText handler.
     */
    private void saveText() {
        ModelText t = new ModelText(_id, textadd, texttype, texttitle, textfull);
        mDatabase.addText(t);
    }
}
