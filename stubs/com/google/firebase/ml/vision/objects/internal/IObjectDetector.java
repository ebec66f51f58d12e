// Stand-in for the ML library's object detector interface, through which the library calls the
// detector it loads; zza is the base class that detector extends.
package com.google.firebase.ml.vision.objects.internal;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzsb;

public interface IObjectDetector {

    // Detects the objects in the wrapped frame.
    zzj[] zzc(IObjectWrapper frame, zzsb frameMetadata);

    void start();

    void stop();

    abstract class zza implements IObjectDetector {
    }
}
