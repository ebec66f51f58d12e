// Stand-in for Play services' wrapper of an object handed across the ML library's interface.
package com.google.android.gms.dynamic;

public interface IObjectWrapper {
}
