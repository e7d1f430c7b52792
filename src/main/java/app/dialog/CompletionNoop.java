package app.dialog;

import app.support.NonNull;
import app.tasks.CompletionListener;
import app.tasks.VideoSegmentList;

public final class CompletionNoop implements CompletionListener {
    public CompletionNoop(ChecksumUtils checksumUtils) {
    }

    @Override
    public final Object onComplete(@NonNull VideoSegmentList videoSegmentList) throws Exception {
        // Any failure from checkResult propagates as this listener's exception; success yields
        // null.
        videoSegmentList.checkResult();
        return null;
    }
}
