/*
 * Copies the .java and .kt files under a source root into an emptied output folder, leaving out
 * those the list names by exact relative path or by folder prefix, and prints how many went each
 * way.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/** java SelectSources.java SRC_ROOT LIST OUT_DIR : copies every .java/.kt under SRC_ROOT to OUT_DIR except
 *  the files and folders named in LIST (paths relative to SRC_ROOT, a folder ending in '/', '#' starts a comment).
 *  LIST is the build's not-yet-built list: what stays on it is not compiled. */
public class SelectSources {
    public static void main(String[] a) throws IOException {
        // Arguments are positional with no checks; fewer than three throws
        // ArrayIndexOutOfBoundsException.
        Path src = Paths.get(a[0]), out = Paths.get(a[2]);
        Set<String> files = new HashSet<>();
        List<String> dirs = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(a[1]))) {
            line = line.replaceFirst("#.*", "").trim();
            if (line.isEmpty()) continue;
            // A folder entry is kept as a plain string prefix, so "ui/" matches "ui/Main.java" at
            // any depth but not "uikit/A.java".
            if (line.endsWith("/")) dirs.add(line); else files.add(line);
        }
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            // Reverse order puts every child before its parent, so each folder is already empty
            // when it is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
        int kept = 0, left = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Backslashes become slashes so list entries also match paths walked on Windows.
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                if (files.contains(rel) || dirs.stream().anyMatch(rel::startsWith)) { left++; continue; }
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest);
                kept++;
            }
        }
        System.out.println("SelectSources: " + kept + " source files built, " + left + " on the not-yet-built list");
    }
}
