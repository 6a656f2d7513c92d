/*
 * Static helpers for working with file paths across operating systems. getOS maps the os.name
 * property to an OSType, and getStandardSystemPaths uses that to choose a fixed list of common
 * directories. build and normalize wrap java.nio Paths, and exists checks whether a path is
 * present. testAllPathsInString splits a PATH-style string and reports each segment with whether
 * it exists. detectPathsInString pulls path-like tokens out of free text and returns them
 * normalized. The class keeps no state and has a private constructor.
 */
package Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CL_Paths {

    private CL_Paths() {
    }

    // ================= OS =================

    public static String fileSeparator() {
        return File.separator; // / oder \
    }

    public static String pathSeparator() {
        return File.pathSeparator; // : oder ;
    }

    public static OSType getOS() {

        // The checks run in order and the first substring match wins, so "Linux" becomes LINUX
        // through "nux".
        String os = System.getProperty("os.name").toLowerCase();

        if (os.contains("win"))
            return OSType.WINDOWS;
        if (os.contains("mac"))
            return OSType.MACOS;
        if (os.contains("nix") || os.contains("nux") || os.contains("aix"))
            return OSType.LINUX;
        if (os.contains("sunos"))
            return OSType.SOLARIS;

        return OSType.UNKNOWN;
    }

    // ================= BUILD =================

    public static String build(String... parts) {
        // The empty first element lets Paths join all parts with the platform separator, so
        // build("C:", "Program Files") gives "C:\Program Files" on Windows.
        return Paths.get("", parts).toString();
    }

    public static String normalize(String path) {
        // This works on the text only and does not touch the file system, so "/usr/./local/../bin"
        // becomes "/usr/bin". Paths.get throws InvalidPathException if the platform cannot parse
        // the string.
        return Paths.get(path).normalize().toString();
    }

    public static boolean exists(String path) {
        return Files.exists(Paths.get(path));
    }

    // ================= STANDARD PATHS =================

    public static List<String> getStandardSystemPaths() {

        OSType os = getOS();
        List<String> paths = new ArrayList<>();

        switch (os) {

            case WINDOWS:
                paths.add(build("C:", "Program Files"));
                paths.add(build("C:", "Program Files (x86)"));
                paths.add(build("C:", "Users", System.getProperty("user.name")));
                break;

            case LINUX:
            case MACOS:
            case SOLARIS:
                paths.add("/usr/local/bin");
                paths.add("/usr/bin");
                paths.add("/opt");
                paths.add(build(System.getProperty("user.home"), "bin"));
                break;

            default:
                // UNKNOWN gets an immutable empty list, while the other branches return a mutable
                // ArrayList.
                return Collections.emptyList();
        }

        return paths;
    }

    // ================= PATH LIST (PATH/CLASSPATH) =================

    public static String joinAsPathList(List<String> paths) {
        return String.join(pathSeparator(), paths);
    }

    public static List<PathTestResult> testAllPathsInString(String pathsString) {

        List<PathTestResult> results = new ArrayList<>();

        if (pathsString == null || pathsString.isEmpty())
            return results;

        // split treats its argument as a regex, and ";" and ":" are literal there. Trailing empty
        // segments are dropped.
        String[] segments = pathsString.split(File.pathSeparator); // wichtig: File.pathSeparator

        for (String segment : segments) {

            // Paths.get throws InvalidPathException on a segment the platform cannot parse; that
            // segment is reported as missing and the others are still tested.
            try {
                // Trimming first means " /usr/bin " is tested as "/usr/bin".
                String normalized = normalize(segment.trim());
                boolean exists = exists(normalized);

                results.add(new PathTestResult(normalized, exists));
            } catch (InvalidPathException e) {
                results.add(new PathTestResult(segment.trim(), false));
            }
        }

        return results;
    }

    public static List<String> detectPathsInString(String text) {

        if (text == null || text.isEmpty())
            return Collections.emptyList();

        // The LinkedHashSet drops duplicates but keeps the order in which paths are first found.
        Set<String> paths = new LinkedHashSet<>();

        // Windows + Unix absolute + relative
        String regex = "(?:[A-Za-z]:\\\\(?:[^\\s\"']+\\\\)*[^\\s\"']+)" + // C:\path\file
                "|(?:[A-Za-z]:/(?:[^\\s\"']+/)*[^\\s\"']+)" + // C:/path/file
                "|(?:/(?:[^\\s\"']+/)*[^\\s\"']+)" + // /usr/bin
                "|(?:\\.\\.?/(?:[^\\s\"']+/)*[^\\s\"']+)"; // ../relative

        // The alternatives are tried left to right at each position, and a token ends at
        // whitespace or a quote. For example, "run /usr/bin/java now" yields "/usr/bin/java".
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {

            String found = matcher.group();

            if (found == null || found.equals("")) {
                continue;
            }

            // Unlike testAllPathsInString, an InvalidPathException thrown here is not caught and
            // reaches the caller.
            String normalized = normalize(found);

            // Matches that normalize to the same text, such as "/a/b" and "/a/./b", are kept only
            // once.
            paths.add(normalized);
        }

        return new ArrayList<>(paths);
    }

    // ================= INNER CLASS =================

    public static class PathTestResult {

        private final String path;
        private final boolean exists;

        public PathTestResult(String path, boolean exists) {
            this.path = path;
            this.exists = exists;
        }

        public String getPath() {
            return path;
        }

        public boolean exists() {
            return exists;
        }

        @Override
        public String toString() {
            // The output reads, for example, "/usr/bin -> EXISTS".
            return path + " -> " +
                    (exists ? "EXISTS" : "NOT FOUND");
        }
    }

    // ================= ENUM =================

    public enum OSType {
        WINDOWS,
        LINUX,
        MACOS,
        SOLARIS,
        /**
         * getOS returns this when no known substring matches, and getStandardSystemPaths then
         * returns an empty list.
         */
        UNKNOWN
    }
}
