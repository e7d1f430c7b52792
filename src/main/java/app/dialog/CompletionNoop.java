package app.dialog;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class CompletionNoop implements Continuation {
    public CompletionNoop(ChecksumUtils checksumUtils) {
    }

    @Override
    public final Object then(@NonNull Task videoSegmentList) throws Exception {
        // Any failure from checkResult propagates as this listener's exception; success yields
        // null.
        videoSegmentList.getResult();
        return null;
    }
}
