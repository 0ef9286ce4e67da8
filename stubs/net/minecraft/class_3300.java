// Stand-in for Minecraft 1.20.1's ResourceManager (class_3300) over the data packs on the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface class_3300 {
    /** findResources: data/<namespace>/<startingPath>/** of every pack, keyed by namespace and path; the first pack wins. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);

    /** Every directory or jar on the classpath with a data/ folder is a data pack (the mod's own jar is one). */
    static class_3300 ofClasspath() {
        return (start, filter) -> {
            Map<class_2960, class_3298> found = new LinkedHashMap<>();
            try {
                for (URL url : Collections.list(class_3300.class.getClassLoader().getResources("data"))) {
                    for (Path ns : list(dataFolder(url))) {
                        Path root = ns.resolve(start);
                        if (!Files.isDirectory(root)) continue;
                        try (Stream<Path> files = Files.walk(root)) {
                            for (Path f : files.filter(Files::isRegularFile).toList()) {
                                String path = start + "/" + root.relativize(f).toString().replace('\\', '/');
                                class_2960 id = new class_2960(ns.getFileName().toString().replace("/", ""), path);
                                // Keeps the first classpath pack's file for a repeated id, whereas
                                // the game lets the highest-priority enabled pack override the
                                // others.
                                if (filter.test(id)) found.putIfAbsent(id, new class_3298(f));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found;
        };
    }

    private static Path dataFolder(URL url) throws Exception {
        if (!url.getProtocol().equals("jar")) return Path.of(url.toURI());
        String s = url.toString();
        URI jar = URI.create(s.substring(0, s.indexOf("!/")));
        try {
            return FileSystems.newFileSystem(jar, Map.of()).getPath("/data");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(jar).getPath("/data");
        }
    }

    private static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.toList(); }
    }
}
