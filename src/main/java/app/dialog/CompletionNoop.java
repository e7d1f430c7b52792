package app.dialog;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class CompletionNoop implements Continuation {
    public CompletionNoop(ChecksumUtils checksumUtils) {
    }

    @Override
    public final Object then(@NonNull Task task) throws Exception {
        // Any failure from getResult propagates as this listener's exception; success yields
        // null.
        task.getResult();
        return null;
    }
}
