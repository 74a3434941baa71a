package storage;

/** Told the path of a file the user deleted from a gallery list. */
public interface FileDeleteCallback {
    void onFileDeleted(String path);
}
