/*
 * Runs a RequestSpec to an HttpResponse; AuthCheckingExecutor wraps another implementation.
 */
package app.network;

public interface RequestExecutor {
    HttpResponse execute(RequestSpec spec);
}
