package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.alnolia.standin.ServerRoute;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video cache library's local caching proxy (com.danikula.videocache, not
 * served). Instead of a local HTTP proxy it hands back the cached file's URL once a video is in
 * the cache, and otherwise the original URL while it copies the video into the cache in the
 * background (through the stand-in server setting). At most maxCacheFilesCount files are kept;
 * the least recently used go first.
 */
public class HttpProxyCacheServer {

    private static final String PARTIAL_SUFFIX = ".download";

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final int maxCacheFilesCount;
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "video-cache");
        thread.setDaemon(true);
        return thread;
    });

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (url.startsWith("http") && loading.add(url)) {
            executor.execute(() -> cache(url, file));
        }
        return url;
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void cache(String url, File file) {
        File partial = new File(file.getPath() + PARTIAL_SUFFIX);
        HttpURLConnection connection = null;
        try {
            cacheRoot.mkdirs();
            connection = (HttpURLConnection) new URL(ServerRoute.route(url)).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (partial.renameTo(file)) {
                trim();
            }
        } catch (Exception e) {
            partial.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            loading.remove(url);
        }
    }

    private void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(PARTIAL_SUFFIX));
        if (files == null || files.length <= maxCacheFilesCount) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length - maxCacheFilesCount; i++) {
            files[i].delete();
        }
    }

    public static final class Builder {
        private File cacheRoot;
        /**
         * Cache files are named by the bare MD5 of the URL, while the library's default generator
         * also appends the URL's file extension.
         */
        private FileNameGenerator fileNameGenerator = ProxyCacheUtils::computeMD5;
        /**
         * There is no limit by default, whereas the library's default caps the cache by total
         * size.
         */
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
