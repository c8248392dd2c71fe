// Build helper, run by maven-antrun-plugin as a single-file Java program (java PrepareAars.java ...),
// with jetifier-processor on its class path.
//
//   PrepareAars <dir with *.aar/*.jar> <classes dir> <jetify prefixes> <no-res prefixes> [<no-R packages> [<stubs dir>]]
//   (comma separated; no-R packages: AAR packages whose R class is checked in, e.g. androidx.cardview;
//   stubs dir: a class that has a source file there, nested classes included, is not copied from any archive)
//
// For every archive in <dir>, in file-name order:
//   - if its file name starts with a jetify prefix: rewrite it support -> androidx (Jetifier) first;
//   - .aar: unpack it into <dir>/<name>/ (res/, assets/, AndroidManifest.xml, classes.jar, R.txt, ...);
//   - copy the classes of classes.jar and libs/*.jar (or of the .jar itself) into <classes dir>.
//     The first archive that brings a class wins (androidx.* sorts before com.android.support.*); a stand-in in
//     <stubs dir> wins over all of them (e.g. firebase-iid's FirebaseInstanceId: the build has one copy, the stub's).
//   - its res/ is compiled by aapt2 and goes to the link step as an overlay (an earlier archive wins), and its
//     assets/ go there too, unless the name starts with a no-res prefix and it was not jetified
//     (support-28 AARs: aapt rejects their attrs next to androidx's; the androidx AARs define the same
//     names, which is checked here via R.txt). Its package gets an R class unless its R.txt is empty.
// Writes <dir>/aapt-args.txt ("-R <compiled res> ... -A <assets> ...") and <dir>/packages.txt ("pkg:pkg:...").
// <dir> is an inbox: each archive copy is deleted once handled, so maven-dependency-plugin copies the
// current set again next time and nothing stale is left behind; classes written last time (classes.lst)
// are removed first for the same reason.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

public class PrepareAars {
  public static void main(String[] args) throws Exception {
    Path dir = Paths.get(args[0]), classes = Paths.get(args[1]);
    List<String> jetify = prefixes(args[2]), noRes = prefixes(args[3]);
    List<String> noR = args.length > 4 ? prefixes(args[4]) : Collections.emptyList();
    stubs = args.length > 5 ? Paths.get(args[5]) : null;
    Files.createDirectories(dir);
    Files.createDirectories(classes);
    List<Path> archives;
    try (Stream<Path> s = Files.list(dir)) {
      archives = s.filter(p -> p.toString().endsWith(".aar") || p.toString().endsWith(".jar")).sorted()
          .collect(Collectors.toList());
    }
    deleteTree(dir.resolve("compiled"));
    try (Stream<Path> s = Files.list(dir)) { // unpacked folders of the last run
      for (Path p : s.filter(Files::isDirectory).collect(Collectors.toList())) deleteTree(p);
    }
    Path lst = dir.resolve("classes.lst");
    if (Files.exists(lst)) for (String f : Files.readAllLines(lst)) Files.deleteIfExists(classes.resolve(f));
    StringBuilder aapt = new StringBuilder();
    Set<String> packages = new TreeSet<>(), written = new HashSet<>(), kept = new HashSet<>(), dropped = new TreeSet<>();
    int dups = 0;
    for (Path copy : archives) {
      String file = copy.getFileName().toString();
      boolean jetified = jetify.stream().anyMatch(file::startsWith);
      Path archive = jetified ? jetify(copy, dir.resolve("jetified").resolve(file)) : copy;
      if (file.endsWith(".jar")) { dups += copyClasses(archive, classes, written); Files.delete(copy); continue; }
      Path out = dir.resolve(file.substring(0, file.length() - 4));
      unzip(archive, out);
      Files.delete(copy);
      for (Path jar : jarsOf(out)) dups += copyClasses(jar, classes, written);
      if (!jetified && noRes.stream().anyMatch(file::startsWith)) {
        dropped.addAll(rTxt(out));
      } else {
        kept.addAll(rTxt(out));
        if (Files.isDirectory(out.resolve("res"))) { // aapt2: compiled here, an overlay at link; earlier wins
          Path flat = dir.resolve("compiled").resolve(out.getFileName() + ".zip");
          Files.createDirectories(flat.getParent());
          run("aapt2", "compile", "--dir", out.resolve("res").toString(), "-o", flat.toString());
          aapt.insert(0, " -R " + flat);
        }
        if (Files.isDirectory(out.resolve("assets"))) aapt.append(" -A ").append(out.resolve("assets"));
      }
      Path rTxt = out.resolve("R.txt"); // an empty R.txt: the library's code has no R fields to look up
      if (!Files.exists(rTxt) || Files.size(rTxt) > 0)
        packages.add(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(out.resolve("AndroidManifest.xml").toFile()).getDocumentElement().getAttribute("package"));
    }
    packages.removeAll(noR);
    Files.write(lst, written);
    Files.write(dir.resolve("aapt-args.txt"), aapt.toString().trim().getBytes());
    Files.write(dir.resolve("packages.txt"), String.join(":", packages).getBytes());
    System.out.printf("%s: %d archives, %d packages, %d classes, %d duplicate entries skipped%n",
        dir.getFileName(), archives.size(), packages.size(), written.size(), dups);
    dropped.removeAll(kept);
    if (!dropped.isEmpty())
      System.out.println("WARNING: resources only in AARs left out of aapt (their R fields will be missing): " + dropped);
  }

  static void run(String... cmd) throws IOException, InterruptedException {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed:\n" + out);
  }

  static Path stubs;

  static List<String> prefixes(String arg) {
    return Arrays.stream(arg.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
  }

  /** "type name" of every resource an AAR declares (R.txt lines: "int[] styleable Foo { ... }", "int attr bar 0x0"). */
  static Set<String> rTxt(Path aarDir) throws IOException {
    Path r = aarDir.resolve("R.txt");
    if (!Files.exists(r)) return Collections.emptySet();
    return Files.readAllLines(r).stream().map(l -> l.split(" ")).filter(a -> a.length >= 3)
        .map(a -> a[1] + " " + a[2]).collect(Collectors.toSet());
  }

  static Path jetify(Path in, Path out) throws IOException {
    Files.createDirectories(out.getParent());
    Files.deleteIfExists(out);
    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false /*reversed*/, false /*rewritingSupportLib*/, true /*useFallbackIfTypeIsMissing*/,
        false /*allowAmbiguousPackages*/, false /*stripSignatures*/, null /*dataBindingVersion*/);
    p.transform2(Collections.singleton(new FileMapping(in.toFile(), out.toFile())),
        true /*copyUnmodifiedLibsAlso*/, false /*skipLibsWithAndroidXReferences*/);
    System.out.println("jetified " + in.getFileName());
    return out;
  }

  static List<Path> jarsOf(Path aarDir) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    if (Files.isDirectory(aarDir.resolve("libs")))
      try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    return jars;
  }

  /** Copies class files and META-INF/*.kotlin_module (kotlinc needs them) into dest; returns duplicates skipped. */
  static int copyClasses(Path jar, Path dest, Set<String> written) throws IOException {
    int dups = 0;
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || !(n.endsWith(".class") || n.endsWith(".kotlin_module"))) continue;
        if (n.startsWith("META-INF/versions/")) continue;
        if (stubs != null && n.endsWith(".class")
            && Files.exists(stubs.resolve(n.replaceFirst("(\\$.*)?\\.class$", ".java")))) continue;
        if (!written.add(n)) { dups++; continue; }
        Path t = dest.resolve(n);
        Files.createDirectories(t.getParent());
        Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return dups;
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
