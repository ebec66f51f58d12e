// Stand-in for ML Kit's barcode detector type: ScanMobile only declares a field of it.
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcodeDetector {
}
