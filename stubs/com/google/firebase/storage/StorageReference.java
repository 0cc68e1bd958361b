// Stand-in for Firebase Storage's StorageReference: a file or folder under
// FirebaseStorage.root/<bucket>/.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    /** The path in the bucket, with a leading slash. */
    public String getPath() {
        return "/" + path;
    }

    /** The last segment of the path. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    File file() {
        return new File(FirebaseStorage.root, bucket + "/" + path);
    }

    FileNotFoundException notFound() {
        return new FileNotFoundException("Object does not exist at location: gs://" + bucket + "/" + path);
    }

    /** The file, which must exist. */
    File existingFile() throws FileNotFoundException {
        File file = file();
        if (!file.isFile()) {
            throw notFound();
        }
        return file;
    }

    /** The folders right under this one as prefixes and its files as items, each sorted by name. */
    public Task<ListResult> listAll() {
        TaskCompletionSource<ListResult> source = new TaskCompletionSource<>();
        FirebaseStorage.WORKER.execute(() -> {
            File[] files = file().listFiles();
            // A missing folder fails here, unlike the SDK, which lists an empty prefix with no
            // error.
            if (files == null) {
                source.setException(notFound());
                return;
            }
            Arrays.sort(files);
            List<StorageReference> prefixes = new ArrayList<>();
            List<StorageReference> items = new ArrayList<>();
            for (File f : files) {
                (f.isDirectory() ? prefixes : items).add(new StorageReference(bucket, path + "/" + f.getName()));
            }
            source.setResult(new ListResult(prefixes, items));
        });
        return source.getTask();
    }

    /** Copies the file to destination, reporting progress; fails if there is no such file. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(this, destination);
        task.start();
        return task;
    }

    /** Opens the file for reading. */
    public StreamDownloadTask getStream() {
        StreamDownloadTask task = new StreamDownloadTask(this);
        task.start();
        return task;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
