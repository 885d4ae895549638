/*
 * Receives requestLocation's outcome: no provider enabled, a result, or an error.
 */
package location;

public interface LocationCallback<T> {
    void onProvidersUnavailable();

    void onResult(T result);

    void onError(Throwable err);
}
