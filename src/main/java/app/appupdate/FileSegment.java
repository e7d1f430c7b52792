/*
 * A window of a file channel, starting at offset and spanning length bytes, that hashes a
 * sub-range by mapping it read-only and feeding the mapped bytes to each digest in turn.
 */
package app.appupdate;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class FileSegment implements DigestSource
{
    public final FileChannel channel;
    public final long offset;
    public final long length;

    public FileSegment(
            final FileChannel channel,
            final long offset,
            final long length
    ) {
        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final long getLength() { return this.length; }

    @Override
    public final void digest(
            final MessageDigest[] digests,
            final long offset,
            final int length
    ) throws IOException {
        // The offset argument is relative to this segment: a segment offset of 100 and an argument
        // of 20 map from file position 120.
        long pos = this.offset + offset;
        MappedByteBuffer mappedFile = this.channel.map(
                FileChannel.MapMode.READ_ONLY,
                pos,
                length
        );
        mappedFile.load();

        for (MessageDigest messageDigest: digests) {
            // MessageDigest.update consumes the buffer up to its limit, so without rewinding to 0
            // each later digest would receive no bytes.
            mappedFile.position(0);
            messageDigest.update(mappedFile);
        }
    }

}
