// Stands in for the Sentry SDK's tape queues: the empty one, the one over a file, and the file.
package io.sentry.cache.tape

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class b

class e(@JvmField val queueFile: j_2, @JvmField val converter: Any?)

// Header: magic, file length, element count.
class j_2(@JvmField val file: File, @JvmField val raf: RandomAccessFile, @JvmField val maxElements: Int) {
    init {
        raf.seek(0)
        if (raf.length() < HEADER || raf.readInt() != MAGIC || raf.readLong() != raf.length() || raf.readInt() < 0) {
            throw IOException("Broken queue file: $file")
        }
    }

    companion object {
        const val MAGIC = -0x7fffffff
        const val HEADER = 16L

        @JvmStatic
        fun x(file: File): RandomAccessFile {
            val raf = RandomAccessFile(file, "rwd")
            if (raf.length() == 0L) {
                raf.writeInt(MAGIC)
                raf.writeLong(HEADER)
                raf.writeInt(0)
            }
            return raf
        }
    }
}
