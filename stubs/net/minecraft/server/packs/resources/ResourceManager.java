// Stand-in for Minecraft 1.21.1: the files under data/ (the server's) or assets/ (the client's) on the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final String root;

    public ResourceManager() {
        this("data");
    }

    public ResourceManager(String root) {
        this.root = root;
    }

    /**
     * Lists &lt;root&gt;/&lt;namespace&gt;/&lt;directory&gt;/**&lt;suffix&gt; on the classpath, by id
     * (namespace : path below the directory without the suffix), with each file's text.
     */
    public Map<ResourceLocation, String> listResources(String directory, String suffix) {
        // Keys drop the directory and suffix and values are the file text, unlike Minecraft, whose
        // listResources keeps the full path in each id and returns Resource objects.
        Map<ResourceLocation, String> found = new TreeMap<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(root))) {
                Path data = toPath(url.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path root = namespace.resolve(directory);
                        if (!Files.isDirectory(root)) continue;
                        try (Stream<Path> files = Files.walk(root)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(suffix)).toList()) {
                                String path = root.relativize(file).toString().replace('\\', '/');
                                found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                        path.substring(0, path.length() - suffix.length())), Files.readString(file));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static Path toPath(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Paths.get(uri);
        try {
            return FileSystems.getFileSystem(uri).provider().getPath(uri);
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
        }
    }
}
