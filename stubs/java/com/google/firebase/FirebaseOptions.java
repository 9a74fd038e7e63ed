// Stand-in for Firebase core's app options (com.google.firebase:firebase-common), which Maven
// Central does not serve. Written from this app's calls; no Google project stands behind it, so it
// holds no values.
package com.google.firebase;

public final class FirebaseOptions {
}
