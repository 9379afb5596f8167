/*
 * Holds one yml file as a nested map in static fields. setYmlFile loads it, getByKey walks the map
 * by dotted key, and saveOrUpdateByKey changes the map and rewrites the whole file. All callers
 * share this state, so a setYmlFile from one place changes the file that every later call uses.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads and changes one yml file by dotted keys: "server.port" is the key port under server.
 */
public class YmlUtil {

    private static File ymlFile;
    private static Map<String, Object> root;

    /**
     * Loads the file; later reads and writes use it until this is called again.
     */
    public static void setYmlFile(File file) throws FileNotFoundException {
        // When the file can't be opened, this throws before either field changes, so the previous
        // file stays loaded.
        InputStream in = new FileInputStream(file);
        try {
            Map<String, Object> loaded = new Yaml().load(in);
            // An empty file loads as null and becomes an empty map, so later lookups give null
            // instead of throwing.
            root = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
            ymlFile = file;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * The value under the dotted key, or null when a part of the key is missing.
     */
    public static Object getByKey(String key) {
        // Before any setYmlFile, root is null and every lookup gives null.
        Object value = root;
        for (String part : key.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /**
     * Sets the value under the dotted key, adding the levels that are missing, and writes the
     * whole file back in block style.
     */
    @SuppressWarnings("unchecked")
    public static void saveOrUpdateByKey(String key, Object value) throws IOException {
        // Needs a prior setYmlFile, because with root still null the first use of map throws.
        String[] parts = key.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = map.get(parts[i]);
            // A missing level, or one that holds a plain value, is replaced by a new map: setting
            // "server.port.x" where port is 8080 drops the 8080.
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                map.put(parts[i], child);
            }
            map = (Map<String, Object>) child;
        }
        map.put(parts[parts.length - 1], value);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(ymlFile), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        }
    }
}
