// Stand-in for Firebase Storage's ListResult: what StorageReference.listAll found.
package com.google.firebase.storage;

import java.util.List;

public class ListResult {
    private final List<StorageReference> prefixes;
    private final List<StorageReference> items;

    ListResult(List<StorageReference> prefixes, List<StorageReference> items) {
        this.prefixes = prefixes;
        this.items = items;
    }

    /** The folders. */
    public List<StorageReference> getPrefixes() {
        return prefixes;
    }

    /** The files. */
    public List<StorageReference> getItems() {
        return items;
    }
}
