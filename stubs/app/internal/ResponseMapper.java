// Stand-in for the Play services internal mapper that puts a Result into a pre-allocated Response
// (a package-private class of the Play services client).
package app.internal;

import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.Result;

final class ResponseMapper<R extends Result, T extends Response<R>> implements ResultTasks.ResultMapper<R, T> {
    private final T container;

    ResponseMapper(T container) {
        this.container = container;
    }

    @Override
    public T map(R result) {
        container.setResult(result);
        return container;
    }
}
