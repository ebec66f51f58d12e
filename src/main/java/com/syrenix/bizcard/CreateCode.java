/*
 * Builds a QR code image either from typed text ("General") or from a fixed prefix plus the
 * signed-in user's encoded email ("Attendance"), shows it, and lets the user share it. onCreate
 * wires the views and listeners, loads the current Firebase user into strEmail, and calls
 * checkType so that strType matches the checked radio button. The OK button checks the input, sets
 * qrTextValue and runs AsyncTaskRunner, which calls TextToImageEncode in the background and posts
 * the result to ivQR. The save button, once an image exists, asks for storage permission through
 * Dexter and, if a network is connected, shares the image through the system chooser. The menu
 * offers sign-out after a confirmation dialog.
 */
package com.syrenix.bizcard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CreateCode extends AppCompatActivity{
    Toolbar toolbar;
    RadioButton rbAtt, rbGen;
    RadioGroup rgType;
    ImageView ivQR;
    TextView tvEmail;
    EditText editText;

    ImageButton ibOK, ibSave, ibClose, ibInfo;
    /**
     * doInBackground writes this field and onPostExecute reads it. AsyncTask runs them in that
     * order, so the UI always sees the value from the finished encode.
     */
    Bitmap bitmap;

    private RelativeLayout mContainer;

    /**
     * Passed to the encoder as both the requested width and the requested height.
     */
    public static final int QRcodeWidth = 500;

    FirebaseAuth mAuth;
    FirebaseUser fbUser;

    /**
     * strEmail stays null when nobody is signed in; the Attendance check in the OK handler treats
     * that as empty.
     */
    String strEmail, strDisplayname;
    /**
     * strType holds "General" or "Attendance", as set by checkType or onRadioButtonClicked.
     */
    String qrTextValue, strType;
    /**
     * The QR holds this prefix followed by the user's email, encoded as a query value.
     */
    String URL_QR_ATTENDANCE = "http://attendance.example/qr/qr_attendance.php?email=";

    ProgressBar pb;

    SwipeRefreshLayout swipLayout;
    Thread thread ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_code);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enabling Up / Back navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The Up arrow starts MainActivity rather than finishing this activity.
                startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        mContainer = findViewById(R.id.main_activity_container);

        pb = findViewById(R.id.pb);

        rgType = findViewById(R.id.rgType);
        rbGen = findViewById(R.id.rbGen);
        rbAtt = findViewById(R.id.rbAtt);

        ivQR = findViewById(R.id.ivQR);
        editText = findViewById(R.id.editText);
        tvEmail = findViewById(R.id.tvEmail);
        ibOK = findViewById(R.id.ibOK);
        ibSave = findViewById(R.id.ibSave);
        ibClose = findViewById(R.id.ibClose);
        ibInfo = findViewById(R.id.ibInfo);

        ibOK.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Re-reads the radio buttons first, so the validation below follows the current
                // selection.
                checkType();

                if(strType.equals("General")){
                    if(TextUtils.isEmpty(editText.getText().toString())) {
                        Snackbar.make(mContainer, "Enter Text/URL!", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    } else {
                        qrTextValue = editText.getText().toString();
                    }
                } else if(strType.equals("Attendance")){
                    if(TextUtils.isEmpty(strEmail)) {
                        Snackbar.make(mContainer, "You need to sign in!", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    } else {
                        qrTextValue = URL_QR_ATTENDANCE + Uri.encode(strEmail, "@");
                    }
                }

                // onPreExecute also shows the bar, so this only shows it a moment sooner.
                pb.setVisibility(View.VISIBLE);
                new AsyncTaskRunner().execute();
            }
        });

        ibSave.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // There is no drawable before the first successful encode, after onPreExecute
                // clears the image, and after a failed encode.
                if(ivQR.getDrawable() == null) {
                    Snackbar.make(mContainer, "No QR Code created!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    return;
                } else {
                    // Saving continues only inside the permission callbacks.
                    requestPermission();
                }
            }
        });

        ibClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        ibInfo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startAnimatedActivity(new Intent(getApplicationContext(), Guide.class));
            }
        });

        mAuth = FirebaseAuth.getInstance();
        fbUser = mAuth.getCurrentUser();
        // getEmail needs fbUser set first. With no user, tvEmail keeps its layout text.
        getEmail();

        // Brings strType and the text field's visibility in line with whichever button the layout
        // checks initially.
        checkType();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Sign Out");
                builder.setIcon(R.drawable.ic_email_black);
                builder.setMessage("Sign out " + strEmail + "?");
                builder
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Signs out and then opens MainActivity; this activity is not
                                // finished.
                                mAuth.signOut();
                                startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                        });
                AlertDialog alertDialogConfirm = builder.create();
                alertDialogConfirm.show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The switch sets strType from the clicked id, but checkType then derives it again from both
     * buttons, so checkType's result is the one that stays.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbGen:
                if (checked)
                    strType = "General";
                checkType();
                break;
            case R.id.rbAtt:
                if (checked)
                    strType = "Attendance";
                checkType();
                break;

        }
    }

    /**
     * Returns null when the encoder throws IllegalArgumentException. A WriterException goes up to
     * the caller, which AsyncTaskRunner turns into a null bitmap.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );
        } catch (IllegalArgumentException e) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        // Fills the array row by row, so pixel (x, y) sits at y*width + x. At width 500, the point
        // (3, 2) is index 1003.
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set modules become colorBlack and the rest colorWhite; both colors are looked up
                // again for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ?getResources().getColor(R.color.colorBlack):getResources().getColor(R.color.colorWhite);
            }
        }
        // ARGB_4444 uses 2 bytes per pixel, so a 500x500 code takes 500,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth,bitMatrixHeight, Bitmap.Config.ARGB_4444);
        // A stride of QRcodeWidth is correct only while the encoded width equals it; a different
        // width would misalign rows.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Encodes qrTextValue off the main thread and posts the bitmap to the image view. A failed
     * encode leaves no bitmap, and the user is told.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected String doInBackground(String... params) {

            // Generating QR Code
            try {

                // Both failure routes, a thrown WriterException and a null return, leave the
                // bitmap null.
                bitmap = TextToImageEncode(qrTextValue);

            } catch (WriterException e) {
                e.printStackTrace();
                bitmap = null;
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            pb.setVisibility(View.GONE);

            // A null bitmap clears the image, so the save button's drawable check then reports
            // that no code exists.
            ivQR.setImageBitmap(bitmap);
            if (bitmap == null) {
                Snackbar.make(mContainer, "QR Code not created!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }

        @Override
        protected void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
            ivQR.setImageBitmap(null);
        }
    }

    /**
     * Every navigation from this screen goes through here, so all of them use the slide
     * animations.
     */
    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Does nothing when no user is signed in.
     */
    private void getEmail(){
        if (fbUser != null) {
            strDisplayname = fbUser.getDisplayName();
            strEmail = fbUser.getEmail();
            tvEmail.setText(strEmail + " (" + strDisplayname + ")");
        }
    }

    /**
     * Casts the view's drawable to BitmapDrawable and writes PNG data at quality 100 to
     * InnoQR/QR.jpg under external storage. Any exception, such as a missing folder, is printed
     * and the write is dropped.
     */
    private void saveImage(){
        BitmapDrawable draw = (BitmapDrawable) ivQR.getDrawable();
        Bitmap bitmap = draw.getBitmap();

        FileOutputStream outStream = null;
        String root = Environment.getExternalStorageDirectory().toString();
        File direct = new File(root + "/InnoQR/QR.jpg");

        try {

            outStream = new FileOutputStream(direct);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getImage(){
        String root = Environment.getExternalStorageDirectory().toString();
        File direct = new File(root + "/InnoQR/QR.jpg");

        Bitmap myBitmap = BitmapFactory.decodeFile(direct.getAbsolutePath());

    }

    /**
     * Takes the bitmap from the view's drawing cache, inserts it into MediaStore titled "Title",
     * and shares the returned string, parsed as a Uri, through a chooser.
     */
    private void shareImage(){
        ivQR.setDrawingCacheEnabled(true);

        Bitmap bitmap = ivQR.getDrawingCache();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                getContentResolver(),
                bitmap, "Title", null);
        Uri imageUri = Uri.parse(path);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share this QR Code with..."));
    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE. The rationale callback continues the request at once,
     * without explaining anything to the user.
     */
    private void requestPermission(){

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        // If permission is granted while offline, the user gets a snackbar that
                        // opens wireless settings (request code 2). Nothing is shared, so the save
                        // button has to be pressed again.
                        if (!isNetworkConnected()) {
                            Snackbar snackbar = Snackbar
                                    .make(mContainer, R.string.enable_internet, Snackbar.LENGTH_LONG);
                            snackbar.setActionTextColor(Color.YELLOW);
                            snackbar.setAction(R.string.open,new View.OnClickListener(){
                                @Override public void onClick(View v) {
                                    startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),2);
                                }
                            }).show();
                        } else {
                            shareImage();
                        }
                    }

                    // Only a permanent denial shows the settings dialog; an ordinary denial does
                    // nothing.
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            // navigate user to app settings
                            showSettingsDialog();
                        }
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Permission");
        builder.setMessage("This app require permission to access this QR image!");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens the app-details settings page for this package, using a "package" scheme Uri, with
        // request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when there is no active network, as well as when the active one is not
        // connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * If neither button is checked, strType and the text field's visibility stay unchanged.
     */
    private void checkType(){
        if(rbGen.isChecked()) {
            strType = "General";
            editText.setVisibility(View.VISIBLE);
        } else if(rbAtt.isChecked()) {
            strType = "Attendance";
            editText.setVisibility(View.GONE);
        }
    }

}
