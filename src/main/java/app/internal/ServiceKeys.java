package app.internal;

import app.common.PublicApi;

/**
 * Key names used for service entries.
 */
@PublicApi
public final class ServiceKeys {

    @PublicApi
    public static final String URL = "url";

    @PublicApi
    public static final String LOCAL = "local";

}
