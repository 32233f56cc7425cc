package fs

import classpath.ZipArchiveEntry
import files.SystemFileSystem
import java.nio.file.Path

/**
 * A read-only file system over the zip at [zipPath], with its entries in [index].
 */
class ZipArchiveFileSystem(
    @JvmField val zipPath: Path,
    @JvmField val fileSystem: SystemFileSystem,
    @JvmField val index: Map<Path, ZipArchiveEntry>,
)
