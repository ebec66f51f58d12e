// Stand-in for the ML library's image formats; the object detector hands grayscale data as NV21.
package com.google.android.gms.internal.firebase_ml;

public enum zzn {
    NV21
}
