// Stand-in for Firebase Storage, which no registry serves: a bucket is a local folder, so
// gs://<bucket>/<path> is the file <root>/<bucket>/<path>. The root is a setting: the system
// property firebase.storage.root, else "stubs/storage" (relative to the working directory).
package com.google.firebase.storage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** Folder holding one folder per bucket. */
    public static String root = System.getProperty("firebase.storage.root", "stubs/storage");
    /** The bucket of getReference(path), as the app's config names it for the real SDK. */
    public static String defaultBucket = System.getProperty("firebase.storage.bucket", "storage-bucket.example");

    /** Runs the listings and copies off the main thread, as the real SDK does. */
    static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private long maxDownloadRetryTimeMillis = 600_000L;
    private long maxOperationRetryTimeMillis = 120_000L;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** A reference to gs://bucket/path; other URLs are refused. */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
        }
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return new StorageReference(rest, "");
        }
        return new StorageReference(rest.substring(0, slash), rest.substring(slash + 1));
    }

    /** A reference to path in the default bucket. */
    public StorageReference getReference(String path) {
        return new StorageReference(defaultBucket, path);
    }

    /** Kept for the caller; a local copy never retries. */
    public void setMaxDownloadRetryTimeMillis(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }

    public void setMaxOperationRetryTimeMillis(long millis) {
        maxOperationRetryTimeMillis = millis;
    }
}
