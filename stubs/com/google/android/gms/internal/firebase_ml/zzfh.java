// Stand-in for the ML library's classifier client options, which go into the detection graph.
package com.google.android.gms.internal.firebase_ml;

public final class zzfh {
}
