/*
 * Concrete result type that the request methods cast their results to.
 */
package http;

public class HttpResult extends BaseResult {
}
