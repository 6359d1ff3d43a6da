/*
 * Marked @ServiceImpl, it implements EventService without declaring any members of its own.
 */
package app.core.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.display.check.api.listener.EventService;

@ServiceImpl
public class AdEventListener implements EventService {
}
