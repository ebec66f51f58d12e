// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): nobody is signed in
// until a test's own call to signIn signs someone in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * Held in memory only; Firebase Auth keeps the signed-in user across app restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }
}
