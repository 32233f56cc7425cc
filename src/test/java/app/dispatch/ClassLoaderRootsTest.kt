/*
 * Checks that kind 11 turns a ClassLoaderFileSystem into pairs of file system and root path. Jars
 * become ZipArchiveFileSystem objects indexed from their central directories and come before
 * directories. Each test writes fresh jars into a TemporaryFolder.
 */
package app.dispatch

import classpath.ClassLoaderFileSystem
import fs.ZipArchiveFileSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URL
import java.net.URLClassLoader
import java.nio.file.Path
import java.util.Collections
import java.util.jar.Attributes
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import java.util.jar.Manifest

class ClassLoaderRootsTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * JarOutputStream writes the manifest as META-INF/MANIFEST.MF ahead of the named entries,
     * which are left empty.
     */
    private fun jar(names: List<String>, comment: String? = null): File = folder.newFile().also { file ->
        val manifest = Manifest().apply { mainAttributes[Attributes.Name.MANIFEST_VERSION] = "1.0" }
        JarOutputStream(file.outputStream(), manifest).use { out ->
            out.setComment(comment)
            for (name in names) out.putNextEntry(JarEntry(name))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun roots(loader: ClassLoader) =
        DispatchingThunk(ClassLoaderFileSystem(loader), 11).invoke() as List<Pair<Any, Path>>

    /**
     * The null parent and single() together require the jar to yield exactly one root.
     */
    private fun index(jar: File) =
        (roots(URLClassLoader(arrayOf(jar.toURI().toURL()), null)).single().first as ZipArchiveFileSystem).index

    @Test
    fun listsTheJarsZipFileSystemFirstThenTheDirectory() {
        val directory = folder.newFolder()
        val jar = jar(listOf("a/b.txt", "C.class"), comment = "a zip comment")
        // The directory is first among the URLs but comes second in the result, because jars are
        // listed first.
        val roots = roots(URLClassLoader(arrayOf(directory.toURI().toURL(), jar.toURI().toURL()), null))
        val zip = roots[0].first as ZipArchiveFileSystem
        assertEquals(jar.toPath(), zip.zipPath)
        assertEquals(ClassLoaderFileSystem.ROOT, roots[0].second)
        // The .class rule leaves out C.class, while the manifest and a/b.txt appear under /.
        assertEquals(setOf("/META-INF/MANIFEST.MF", "/a/b.txt"), zip.index.keys.map { it.toString() }.toSet())
        RandomAccessFile(jar, "r").use { file ->
            for (entry in zip.index.values) {
                file.seek(entry.offset)
                // readInt is big-endian, so the little-endian local header signature 0x04034b50
                // reads back as 0x504b0304.
                assertEquals("local header of " + entry.path, 0x504b0304, file.readInt())
            }
        }
        assertEquals(directory.toPath(), roots[1].second)
        assertEquals(2, roots.size)
    }

    @Test
    fun zip64ArchivesTakeTheCountFromTheZip64Record() {
        // 70,000 entries are more than a 16-bit count can hold, so the jar carries zip64 records;
        // the prefix filter leaves out the manifest.
        assertEquals(70_000, index(jar((0 until 70_000).map { "e$it" })).keys.count { it.toString().startsWith("/e") })
    }

    @Test
    fun aFileThatIsNoZipFails() {
        val file = folder.newFile().apply { writeBytes(ByteArray(100)) }
        // Reports a jar: URL into the bad file only for the manifest resource, and that URL is how
        // kind 11 reaches the file here.
        val loader = object : ClassLoader(null) {
            override fun getResources(name: String) = Collections.enumeration(
                if (name == "META-INF/MANIFEST.MF") listOf(URL("jar:" + file.toURI() + "!/" + name)) else emptyList(),
            )
        }
        val thrown = assertThrows(IOException::class.java) { roots(loader) }
        assertTrue(thrown.message!!.startsWith("not a zip"))
    }
}
