// Stand-in for the Play services internal mapper that drops a Result for a Task<Void> (a package-private
// class of the Play services client, used by ResultTasks.toVoidTask).
package app.internal;

import com.google.android.gms.common.api.Result;

final class WearableApiClient<R extends Result> implements ResultTasks.ResultMapper<R, Void> {

    @Override
    public Void map(R result) {
        return null;
    }
}
