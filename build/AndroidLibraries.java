// Build step run by Maven (generate-sources) as a single-file Java program:
//   java build/AndroidLibraries.java <basedir> <buildDir> <aapt> <framework-res.apk>
// It does for the Android libraries (AARs in <buildDir>/aars) what Maven cannot:
//  - unpacks each AAR's classes.jar and libs/*.jar into <buildDir>/classes (on the compile and test class path);
//  - copies each AAR's res/ aside, made linkable by Debian's aapt v1 against API 29;
//  - links the app's res/ with them into <buildDir>/resources.ap_ and R for org.ixdevan.ndtevents;
//  - writes an R for every library package whose inner classes extend the app's;
//  - writes the test_config.properties that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidLibraries {
    static final String APP_PACKAGE = "org.ixdevan.ndtevents";

    public static void main(String[] args) throws Exception {
        // All four arguments are required; paths are made absolute because they go into the aapt
        // command and the properties file.
        Path base = Paths.get(args[0]).toAbsolutePath(), build = Paths.get(args[1]).toAbsolutePath();
        String aapt = args[2], framework = args[3];
        Path classes = build.resolve("classes"), libRes = build.resolve("aar-res");
        List<Path> aars;
        try (Stream<Path> s = Files.list(build.resolve("aars"))) {
            // Sorted so the stamp and the -S order stay stable between runs.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // The stamp is the file names joined by new lines; fresh is true when no stamp exists or
        // it differs, and only then are jars and res extracted and patched.
        String stamp = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = build.resolve("aars.stamp");
        boolean fresh = !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp);
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // The classes folder is never emptied here, so classes from a removed AAR stay until the
        // build folder is cleaned.
        if (fresh) deleteTree(libRes);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = libRes.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Manifests are read even when not fresh, since the library R classes are
                    // rebuilt on every run.
                    if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) packages.add(m.group(1));
                    }
                    if (!fresh || e.isDirectory()) continue;
                    // A class present in two jars ends up as the copy extracted last.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !tooNew(n.split("/")[1])) {
                        Path target = out.resolve(n);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // Added whenever a copy exists, so aapt still gets library resources on runs that
            // extract nothing.
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
        }
        if (fresh) {
            // aapt v1 knows neither <macro> nor the newer spellings: collect the macros, then rewrite every file
            for (Path res : resDirs) for (Path f : xmlFiles(res)) collectMacros(f, macros);
            for (Path res : resDirs) for (Path f : xmlFiles(res)) fix(f, macros);
        }
        Path rDir = build.resolve("generated-sources/r");
        // Cleared so R sources of packages no longer present do not remain.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The app's res comes first; --auto-add-overlay lets library folders add resources the app
        // lacks.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", build.resolve("resources.ap_").toString()));
        // Reading all output before waitFor keeps aapt from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + log);

        Path appR = rDir.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final lets the library R classes below extend these inner classes.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        // fix strips the android:lStar attr, so aapt writes no ColorStateListItem_android_lStar;
        // this adds it with the lStar index, e.g. lStar=4 gives android_lStar=4.
        Matcher lStar = Pattern.compile("public static final int ColorStateListItem_lStar\\s*=\\s*(\\d+);").matcher(r);
        if (lStar.find()) r = r.replace(lStar.group(), lStar.group() + "\n        public static final int ColorStateListItem_android_lStar=" + lStar.group(1) + ";");
        Files.writeString(appR, r);
        List<String> inner = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) inner.add(m.group(1));
        // A library's R.string.name then inherits the app's merged constant; the app's own package
        // already has its R from aapt.
        for (String pkg : packages) {
            if (pkg.equals(APP_PACKAGE)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String c : inner) sb.append("    public static class ").append(c).append(" extends ").append(APP_PACKAGE).append(".R.").append(c).append(" {}\n");
            Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + build.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
        // Written last, so a run failing earlier leaves a changed AAR list still counted as fresh.
        Files.writeString(stampFile, stamp);
    }

    /** Resource folders for API 30 and up use attributes and colours that API 29's framework lacks. */
    static boolean tooNew(String folder) {
        // Any qualifier of v plus digits counts: values-night-v31 and values-v30 are too new,
        // values-v29 and drawable are not.
        for (String q : folder.split("-")) if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) >= 30) return true;
        return false;
    }

    static void collectMacros(Path f, Map<String, String> macros) throws IOException {
        // Only macro bodies without markup match; bodies are trimmed.
        Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }

    static void fix(Path f, Map<String, String> macros) throws IOException {
        String s = Files.readString(f), o = s;
        s = s.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        // An unknown macro name is left as written; quoteReplacement keeps $ and backslashes in
        // values literal.
        Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        s = sb.toString();
        // Folders whose names start with values get the values rewrites; layout, drawable and the
        // rest get the id rewrite.
        if (f.getParent().getFileName().toString().startsWith("values")) {
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Redeclared framework attrs lose their format, whether it comes before or after the
            // name.
            s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            s = s.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            // A percentage dimen such as 50% becomes an item of type dimen.
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        } else {
            // With @+id/ an id that no values file declares is created instead of failing to
            // resolve.
            s = s.replace("\"@id/", "\"@+id/");
        }
        // Unchanged files keep their timestamps.
        if (!s.equals(o)) Files.writeString(f, s);
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void unjar(InputStream jar, Path dir) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // META-INF/services is kept so service registrations reach classes; other META-INF
            // files are skipped.
            if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/"))) continue;
            Path target = dir.resolve(e.getName());
            Files.createDirectories(target.getParent());
            // Files.copy stops at the end of the current entry.
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent folders.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
