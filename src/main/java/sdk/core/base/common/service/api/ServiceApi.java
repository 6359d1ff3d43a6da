/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package sdk.core.base.common.service.api;

public interface ServiceApi {
}
