// Stand-in for the Play services internal mapper that ResultTasks uses to turn a failed Status into an
// ApiException (a package-private class of the Play services client). Uses the public ApiExceptionUtil.
package app.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;

final class ConfigFactory implements ResultTasks.StatusExceptionMapper {

    @Override
    public ApiException map(Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
