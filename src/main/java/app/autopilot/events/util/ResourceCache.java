package app.autopilot.events.util;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 * Topic resources: URL resources are downloaded to files/autopilot/res/<topic>/, asset resources
 * are read from assets/autopilot/<topic>/.
 */
public class ResourceCache {

    private static final ResourceCache instance = new ResourceCache();

    public static ResourceCache getInstance() {
        return instance;
    }

    /**
     * A single thread, so preload jobs run one after another in the order they are submitted.
     */
    private final ThreadPool executor = new ThreadPool(1);

    public String getAssetFileName(Resource resource, String topicId) {
        return "autopilot/" + topicId + "/" + resource.getUrl();
    }

    public String getFilePath(Resource resource, String topicId) {
        if (resource.getFilePathType() == 2) {
            return "file:///android_asset/" + getAssetFileName(resource, topicId);
        }
        // The file name is the URL's String hash in hex. A hash of 255 gives "ff", and a hash of
        // -1 gives "ffffffff".
        return new File(topicDir(topicId), Integer.toHexString(resource.getUrl().hashCode())).getPath();
    }

    // Downloads the URL resources not yet on disk, then runs onDone on the main thread.
    public void preload(final List<Resource> resources, final String topicId, final Runnable onDone) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Resource resource : resources) {
                    File file = new File(getFilePath(resource, topicId));
                    // Asset resources and files already on disk are skipped, so a repeated preload
                    // downloads only what is missing.
                    if (resource.getFilePathType() != 1 || file.exists()) {
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = new URL(resource.getUrl()).openStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } catch (Exception e) {
                        // The partial file is removed so a later preload retries it rather than
                        // skipping it as present. The loop then goes on with the next resource.
                        file.delete();
                        Logger.log("Autopilot-Preload", "failed - " + resource.getUrl() + " " + e);
                    }
                }
                // Posted even after failed downloads, so onDone means the pass finished, not that
                // every file exists.
                new Handler(Looper.getMainLooper()).post(onDone);
            }
        });
    }

    public void removeTopic(String topicId) {
        // listFiles gives null when the directory is missing, so a topic with no downloads is
        // passed over. The directory itself can only be deleted once it is empty.
        File[] files = topicDir(topicId).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        topicDir(topicId).delete();
    }

    public void removeResources(Collection<Resource> resources, String topicId) {
        for (Resource resource : resources) {
            // For asset resources the path is an asset URI, not a file, so nothing is deleted.
            new File(getFilePath(resource, topicId)).delete();
        }
    }

    private File topicDir(String topicId) {
        return new File(HSApplication.getContext().getFilesDir(), "autopilot/res/" + topicId);
    }
}
