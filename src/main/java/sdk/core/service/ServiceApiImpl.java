/*
 * Implements ServiceApi, which declares no methods, so this class carries no members.
 */
package sdk.core.service;

import sdk.core.base.common.service.api.ServiceApi;

public class ServiceApiImpl implements ServiceApi {
}
