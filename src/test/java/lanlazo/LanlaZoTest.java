/*
 * Tests the LanlaZo index builder in two ways. One test runs its main class in a separate JVM
 * inside a temporary site and checks the generated tipuesearch_content.js line by line. The other
 * calls listf directly to check which files it collects.
 */
package lanlazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanlaZoTest {
    @TempDir
    Path site;

    /**
     * Creates any missing parent folders first, so nested names such as veleprodaja/x.html can be
     * written in one call.
     */
    private void write(String name, String content) throws Exception {
        Path file = site.resolve(name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    private List<String> run(Path dir) throws Exception {
        // Starts the same java binary and classpath as the test, with dir as the working
        // directory; inheritIO sends the child's output to the test console.
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "lanlazo.LanlaZo")
                .directory(dir.toFile()).inheritIO().start();
        // A nonzero exit code fails the test before the output file is read.
        assertEquals(0, process.waitFor());
        return Files.readAllLines(dir.resolve("tipuesearch_content.js"), StandardCharsets.UTF_8);
    }

    @Test
    void programWritesOneEntryPerPage() throws Exception {
        write("index.html", "<h2>Domov</h2><h2>Drugi</h2><article>Rekel je \"da\"</article><p>ne</p><article>pot C:\\dir</article>");
        write("brez.html", "<p>Samo odstavek</p>");
        write("veleprodaja/x.html", "<h2>Vele</h2>");
        write("maloprodaja/y.html", "<h2>Malo</h2>");
        write("opis.txt", "<h2>Ni stran</h2>");
        Path dir = Files.createDirectories(site.resolve("tipuesearch"));

        // Running twice checks that the second run replaces the file instead of appending and does
        // not index its own output, so exactly four entries remain.
        run(dir);
        List<String> lines = run(dir);

        assertEquals("var tipuesearch = {\"pages\": [", lines.get(0));
        assertEquals("]};", lines.get(lines.size() - 1));
        List<String> entries = lines.subList(1, lines.size() - 1);
        assertEquals(4, entries.size());
        // Only the first h2 becomes the title, and each article body is appended after a space
        // with quotes and backslashes escaped; p elements are dropped.
        assertTrue(entries.contains("     {\"title\": \"Domov\", \"text\": \" Rekel je \\\"da\\\" pot C:\\\\dir\", \"tags\": \"\", \"url\": \"index.html\"},"));
        // A page with no h2 gets the title Naslov, while opis.txt gets no entry at all.
        assertTrue(entries.contains("     {\"title\": \"Naslov\", \"text\": \"\", \"tags\": \"\", \"url\": \"brez.html\"},"));
        assertTrue(entries.contains("     {\"title\": \"Vele\", \"text\": \"\", \"tags\": \"\", \"url\": \"veleprodaja/x.html\"},"));
        assertTrue(entries.contains("     {\"title\": \"Malo\", \"text\": \"\", \"tags\": \"\", \"url\": \"maloprodaja/y.html\"},"));
    }

    @Test
    void listfGathersHtmlFilesFromNestedFolders() throws Exception {
        write("a.html", "");
        write("b/c/d.html", "");
        write("b/e.HTML", "");
        write("b/f.htm", "");
        ArrayList<File> files = new ArrayList<>();

        LanlaZo.listf(site.toString(), files);
        // Passing a plain file path adds nothing, so the list stays at two entries.
        LanlaZo.listf(site.resolve("a.html").toString(), files);

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(site.relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
        }
        // Sorting removes any dependence on directory listing order.
        names.sort(null);
        // Only names ending in lowercase .html are collected, so e.HTML and f.htm are left out.
        assertEquals(List.of("a.html", "b/c/d.html"), names);
    }
}
