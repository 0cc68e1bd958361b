// Stand-in for Firebase Storage's StreamDownloadTask: opens a bucket file for reading (FirebaseUI's
// Glide loader reads thumbnails through it).
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    private final StorageReference reference;

    StreamDownloadTask(StorageReference reference) {
        this.reference = reference;
    }

    @Override
    TaskSnapshot run() throws IOException {
        File source = reference.existingFile();
        return new TaskSnapshot(new FileInputStream(source));
    }

    public static class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        /** The file's bytes; the reader closes it. */
        public InputStream getStream() {
            return stream;
        }
    }
}
