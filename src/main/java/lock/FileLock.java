/*
 * Guards a named resource in a directory with two locks: an in-process ReentrantLock shared by
 * every FileLock built for the same lock-file path, and optionally an OS lock on the name plus
 * ".lck" that excludes other processes. Callers must pair acquire with release on the same thread,
 * since only the owning thread may unlock a ReentrantLock.
 */
package lock;

import androidx.core.util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class FileLock {
    /**
     * Maps absolute lock-file paths to their shared Lock; access is synchronized on the map
     * itself.
     */
    public static final HashMap lockCache = new HashMap();
    public FileChannel channel;
    public final boolean exclusive;
    public final File lockFile;
    public final Lock mutex;

    public FileLock(String str, File file, boolean exclusive) {
        this.exclusive = exclusive;
        this.lockFile = new File(file, str.concat(".lck"));
        String absolutePath = this.lockFile.getAbsolutePath();
        Preconditions.checkNotNull(absolutePath, "lockFile.absolutePath");
        HashMap hashMap = lockCache;
        Lock lock;
        synchronized (hashMap) {
            lock = (Lock) hashMap.get(absolutePath);
            if (lock == null) {
                lock = new ReentrantLock();
                hashMap.put(absolutePath, lock);
            }
        }
        this.mutex = lock;
    }

    /**
     * The in-process lock is taken first and stays held even if the file lock fails; an
     * IOException leaves channel null, so release then only unlocks the mutex.
     */
    public final void acquire(boolean withFileLock) {
        this.mutex.lock();
        if (withFileLock) {
            File file = this.lockFile;
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileChannel lockedChannel = new FileOutputStream(file).getChannel();
                // Blocks until no other process holds a lock on this file.
                lockedChannel.lock();
                this.channel = lockedChannel;
            } catch (IOException e) {
                this.channel = null;
            }
        }
    }

    public final void release() {
        try {
            FileChannel fileChannel = this.channel;
            if (fileChannel != null) {
                fileChannel.close();
            }
        } catch (IOException e) {
        }
        // Reached even when closing the channel fails, because that IOException is swallowed.
        this.mutex.unlock();
    }
}
